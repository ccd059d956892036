/*
 * Ties an animation to one TextView and the GameBoard. When the animation starts or ends it turns
 * off the view's drawing cache; on end it also clears the animation and redraws the board.
 */
package com.quatetro.puzzle4096;

import android.view.animation.Animation;
import android.widget.TextView;

public class BoardAnimationListener implements Animation.AnimationListener
{
    private TextView oldView;
    private GameBoard gameBoard;

    public BoardAnimationListener(TextView oldView, GameBoard gameBoard, boolean mergedSquare)
    {
        this.oldView = oldView;
        this.gameBoard = gameBoard;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        oldView.setDrawingCacheEnabled(false);
        oldView.clearAnimation();
        // The redraw waits until the animation has finished so the board refreshes after the tile
        // stops moving.
        gameBoard.updateBoard();
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        oldView.setDrawingCacheEnabled(false);
    }

}
