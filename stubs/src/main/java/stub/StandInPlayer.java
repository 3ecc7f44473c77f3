// Stand-in of a player on the server: what it is sent is printed as "[<player>] <text>".
package stub;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player, PlayerInventory {

    private final String name;
    private final boolean op;
    private final PrintStream out;
    final Set<String> permissions = new HashSet<>();
    ItemStack hand = new ItemStack(Material.AIR);

    StandInPlayer(String name, boolean op, PrintStream out) {
        this.name = name;
        this.op = op;
        this.out = out;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    // An op has every permission
    @Override
    public boolean hasPermission(String permission) {
        // Permission defaults are ignored: the server gives non-ops permissions that default to
        // true and withholds from ops those that default to false.
        return op || permissions.contains(permission);
    }

    @Override
    public PlayerInventory getInventory() {
        return this;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return hand;
    }

    @Override
    public Location getLocation() {
        return new Location(0, 64, 0);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.println("[" + name + "] (sound " + sound + " at " + location + ", volume " + volume + ", pitch " + pitch + ")");
    }
}
