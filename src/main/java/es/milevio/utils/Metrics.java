package es.milevio.utils;

import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics for this plugin, on the bStats library (shaded into the jar).
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    public Metrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }

    public static class SimplePie extends org.bstats.charts.SimplePie {

        public SimplePie(String chartId, Callable<String> callable) {
            super(chartId, callable);
        }
    }
}
