/*
 * Turns '&' color codes into Minecraft section-sign codes, and '&#RRGGBB' codes into the hex form
 * built by Bungee's ChatColor.of. cc converts every code it finds. ccText first checks each code
 * against the player's allow or block list through Utilities.colorListFinder and returns null at
 * the first refused code. messageSerializer does the same check for MiniMessage tags before
 * rendering them. When Utilities.serverVersionCheck gives a number below 16, including its 0 for
 * an unrecognized version, only the legacy translation runs.
 */
package es.milevio.utils;

import es.milevio.Main;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ColorsUtilities {

    private static final Logger logger = Logger.getLogger(ColorsUtilities.class.getName());

    //REGEX patterns
    private static final Pattern hexPattern = Pattern.compile("&#([A-Fa-f0-9]){6}");
    /**
     * This pattern has no x, so the '&x&R&R&G&G&B&B' form is matched whole only by
     * otherColorPattern, though each '&F'-style piece inside it still matches here.
     */
    private static final Pattern defaultColorPattern = Pattern.compile("&([A-Fa-f0-9KkLlMmNnOoRr])");
    private static final Pattern otherColorPattern = Pattern.compile("&x(&[A-Fa-f0-9]){6}");
    private static final Pattern miniMessageTagPattern = Pattern.compile("<[^>]+>");


    public static String cc(String message) {

        //If the server is below 1.16 return message with legacy colors
        if (Utilities.serverVersionCheck() < 16) {
            return ChatColor.translateAlternateColorCodes('&', message);
        }

        // '#' is not a legacy code character, so '&#FF0000' passes through this translation
        // unchanged and is still found by hexPattern.
        message = ChatColor.translateAlternateColorCodes('&', message);

        Matcher matcher = hexPattern.matcher(message);

        while (matcher.find()) {

            String hexColor = matcher.group();
            logger.log(Level.INFO, hexColor);

            try {
                //Convert format from &#DDDDDD to #DDDDDD
                String before = hexColor.substring(1);
                // The call goes through reflection, so a missing ChatColor.of ends in the catch
                // below and leaves that code untouched; for '&#FF0000' the argument is '#FF0000'.
                String after = net.md_5.bungee.api.ChatColor.class.getMethod("of", String.class).invoke(null, before).toString();

                // replace swaps every copy of the code at once, while the matcher keeps scanning
                // its original string, so a later match of the same code changes nothing.
                message = message.replace(hexColor, after);

            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                logger.log(Level.SEVERE, "An error ocurred during the HEX/RGB color conversion: ", e);
            }
        }

        return message;
    }

    public static String ccText(String message, Main plugin, Player player) {

        //If the server is below 1.16 return message with legacy colors
        if (Utilities.serverVersionCheck() < 16) {
            return ChatColor.translateAlternateColorCodes('&', message);
        }

        // The "&x" pass below reads the text as written, because translating turns "&x" into "§x"
        String originalMessage = message;

        //Look for matches in message
        Matcher matcher = defaultColorPattern.matcher(message);

        // The matcher keeps reading the untranslated text even though message is reassigned, and
        // one allowed code translates the whole message.
        while (matcher.find()) {

            String defaultColor = matcher.group();

            if(Utilities.colorListFinder(defaultColor, plugin, player)) {
                message = ChatColor.translateAlternateColorCodes('&', message);
            }

            else {
                // colorListFinder has already told the player which code was refused, so callers
                // only see null.
                return null;
            }
        }

        //Look for matches in message
        matcher = otherColorPattern.matcher(originalMessage);

        // A code such as '&x&F&F&0&0&0&0' is checked here as a single list entry, after each of
        // its pieces has passed the first loop.
        while (matcher.find()) {

            String otherColor = matcher.group();

            if(Utilities.colorListFinder(otherColor, plugin, player)) {
                message = ChatColor.translateAlternateColorCodes('&', message);
            }

            else {
                return null;
            }
        }

        //Look for matches in message
        matcher = hexPattern.matcher(message);

        while (matcher.find()) {

            String hexColor = matcher.group();

            if(Utilities.colorListFinder(hexColor, plugin, player)) {
                try {
                    //Convert format from &#DDDDDD to #DDDDDD
                    String before = hexColor.substring(1);
                    String after = net.md_5.bungee.api.ChatColor.class.getMethod("of", String.class).invoke(null, before).toString();

                    message = message.replace(hexColor, after);

                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    logger.log(Level.SEVERE, "An error ocurred during the HEX/RGB color conversion: ", e);
                }
            }

            else{
                return null;
            }
        }

        return message;
    }

    public static String messageSerializer(String originalText, Main plugin, Player player) {


        Matcher matcher = miniMessageTagPattern.matcher(originalText);

        while (matcher.find()) {

            String tag = matcher.group();

            // The whole tag text is compared, so '<red>' and '</red>' count as separate list
            // entries.
            if (!Utilities.colorListFinder(tag, plugin, player)) {
                return null;
            }
        }

        //Use MiniMessage builder
        MiniMessage miniMessage = MiniMessage.miniMessage();

        // Use RGB serializer
        LegacyComponentSerializer legacySerializer = LegacyComponentSerializer.legacySection().toBuilder().hexColors().build();

        // Parse the MiniMessage text into a component
        Component beforeSerialization = miniMessage.deserialize(originalText);

        // hexColors keeps RGB colors instead of reducing them to the nearest legacy color.
        return legacySerializer.serialize(beforeSerialization);
    }
}
