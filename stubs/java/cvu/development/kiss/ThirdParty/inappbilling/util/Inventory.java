/*
 * Stand-in for the in-app billing helper's inventory, part of the billing service that can't be
 * had here: it holds what the store says is owned.
 */
package cvu.development.kiss.ThirdParty.inappbilling.util;

public class Inventory {

    private final Purchase _Owned;

    Inventory(Purchase owned) {
        _Owned = owned;
    }

    public Purchase getPurchase(String sku) {
        return hasPurchase(sku) ? _Owned : null;
    }

    public boolean hasPurchase(String sku) {
        return _Owned != null && _Owned.getSku().equals(sku);
    }
}
