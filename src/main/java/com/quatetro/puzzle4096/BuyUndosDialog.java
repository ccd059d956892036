/*
 * Builds an alert dialog titled Buy Undos whose list items come from the buy_undos_options array
 * resource. Tapping an item passes a pack identifier string to the activity's buyUndos, which
 * handles the purchase.
 */
package com.quatetro.puzzle4096;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * setActivity must be called before create, because the builder and the purchase both use the
 * activity.
 */
public class BuyUndosDialog {
    private GameActivity activity;
    public void setActivity(GameActivity activity) {
        this.activity = activity;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Buy Undos")
                .setItems(R.array.buy_undos_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped index follows the item order in buy_undos_options: 0, 1 and 2
                        // send the 20, 50 and 100 pack ids. Any other index falls through with no
                        // purchase.
                        switch (which) {
                            case 0:
                                activity.buyUndos("20_undos_pack");
                                break;
                            case 1:
                                activity.buyUndos("50_undos_pack");
                                break;
                            case 2:
                                activity.buyUndos("100_undos_pack");
                                break;
                        }
                    }
                });
        return builder.create();
    }
}
