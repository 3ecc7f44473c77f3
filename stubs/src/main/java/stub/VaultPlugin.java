// Stand-in of the Vault plugin with an economy, loaded with --vault: a balance per player, set by the console line "money".
package stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

public class VaultPlugin extends JavaPlugin implements Economy {

    final Map<String, Double> balances = new ConcurrentHashMap<>();

    @Override
    public void onEnable() {
        getServer().getServicesManager().register(Economy.class, this, this);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    // Refused, with nothing taken, when the balance is too low
    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        double balance = getBalance(player);
        if (balance >= amount) {
            balances.put(player.getName(), balance - amount);
        }
        return new EconomyResponse();
    }
}
