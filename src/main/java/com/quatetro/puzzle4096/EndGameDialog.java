package com.quatetro.puzzle4096;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quatetro.share.Share;

public class EndGameDialog {
    private GameBoard game;
    private Activity activity;
    private String message;
    public EndGameDialog(GameBoard game) {
        super();
        this.game = game;
    }
    /**
     * Must be called before create, because the builder and every option use this activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    /**
     * The message becomes the dialog title, so it has to be set before create.
     */
    public void setMessage(String message) {
        this.message = message;
    }
    /**
     * Builds the dialog but does not display it, so the caller must call show() on the result.
     */
    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(this.message)
                .setItems(R.array.end_game_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case 0:
                                // Needs the current layout to contain R.id.gameWindow.
                                new Share(activity, activity.findViewById(R.id.gameWindow), game).shareit();
                                break;
                            case 1:
                                game.gameReset();
                                break;
                            case 2:
                                activity.finish();
                                break;
                        }
                    }
                });
        return builder.create();
    }
}
