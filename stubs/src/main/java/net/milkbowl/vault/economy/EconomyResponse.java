// Stand-in of Vault: the outcome of a payment, which the plugin does not read.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
