/*
 * Writes and prepares per-item YAML files in the plugin's "items" folder. Both public methods
 * first check the name with isInsideItemsFolder. Each then replaces the shared config field with a
 * new ConfigLoader, whose registerConfig creates the file. The constructor registers
 * test_item1.yml up front. addDataToItemFile then writes a header comment and one line per entry
 * into the file.
 */
package es.milevio.config;

import es.milevio.Main;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.bukkit.entity.Player;

public class CustomItemsFileManager {
    /**
     * Reassigned on each call, so it refers to the last item file touched.
     */
    private ConfigLoader config;

    public CustomItemsFileManager(Main plugin){
        config = new ConfigLoader("test_item1.yml", "items", plugin, false);

        config.registerConfig();
    }

    public void addDataToItemFile(Main plugin, Player pl, String customItemName, ArrayList<String> itemData){
        try{
                // The check runs before the ConfigLoader is built, so registerConfig never creates
                // a file for a name that resolves outside the items folder.
                if(!isInsideItemsFolder(plugin, customItemName + ".yml")){
                    System.out.println("An error ocurred while trying to save the custom item file: invalid item name " + customItemName);
                    return;
                }

                config = new ConfigLoader(customItemName + ".yml", "items", plugin, false);
                config.registerConfig();

                File itemFile = config.getFile();

                // Not opened in append mode, so each save replaces what an earlier save of the same
                // name wrote.
                FileWriter writer = new FileWriter(itemFile);
                BufferedWriter bw = new BufferedWriter(writer);
                PrintWriter out = new PrintWriter(bw);


                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                // Starts with '#' so YAML parsers read the header as a comment.
                out.write("# Custom item saved by " + pl.getName() + " on " + sdf.format(new Date()) + "\n");

                for(String data : itemData){
                    out.write(data);
                    out.println();
                }

                out.flush();
                out.close();

        }
        catch(IOException e){
            System.out.println("An error ocurred while trying to save the custom item file: " + e);
        }
    }

    public void getDataFromItemFile(Main plugin, Player pl, String itemName){
        try{
            if(!isInsideItemsFolder(plugin, itemName + ".yml")){
                System.out.println("An error ocurred while trying to read the custom item file: invalid item name " + itemName);
                return;
            }
        }
        catch(IOException e){
            System.out.println("An error ocurred while trying to read the custom item file: " + e);
            return;
        }

        config = new ConfigLoader(itemName + ".yml", "items", plugin, false);

        config.registerConfig();

        config.getFile();
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so "../config.yml" resolves to the data
     * folder's config.yml and fails the check. Path.startsWith compares whole name elements, so a
     * sibling folder such as "items2" is not counted as inside. The equality test rejects a name
     * that resolves to the folder itself.
     */
    private static boolean isInsideItemsFolder(Main plugin, String fileName) throws IOException {
        File base = new File(plugin.getDataFolder(), "items").getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        return !target.equals(base) && target.toPath().startsWith(base.toPath());
    }
}
