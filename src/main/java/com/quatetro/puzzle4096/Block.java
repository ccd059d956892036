package com.quatetro.puzzle4096;

import android.graphics.Color;

/**
 * A single tile: its value, current and previous position, a merged flag, and the colors and text
 * size that follow from the value.
 */
public class Block
{

	/**
	 * Variables*
	 */
	private Position pos;
	private Position lastpos;

	private int value, color, textcolor;
	private float textSize;
	private boolean merged;

	/**
	 * Block
	 * Initializes all variables
	 * @param p - the position to start the block at
	 * @param val - the value of the block initially
	 */
	public Block(Position p, int val)
	{
		pos = p;
		// The previous position starts at (0, 0) rather than at p, whatever p is.
		lastpos = new Position(0, 0);
		value = val;
		// Colors and text size stay 0 until setValue or updateColors runs, because the constructor
		// never calls updateColors.
		color = 0;
		textcolor = 0;
		textSize = 0;
		merged = false;
	}


	/**
	 * 	getValue
	 * 	returns the value of the block
	 *  @return value - the value of the block
	 */
	public int getValue()
	{
		return value;
	}

	/**
	 * 	getPosition
	 * 	returns the position of the block
	 *  @return pos - the position of the block
	 */
	public Position getPosition()
	{
		return pos;
	}

	/**
	 * getColor
	 * returns the color of the block
	 * @return color - the color of the block
	 */
	public int getColor()
	{
		return color;
	}

	/**
	 * 	getTextColor
	 * 	returns the color of the text that is displayed
	 * @return color - the color of the text
	 */
	public int getTextColor()
	{
		return textcolor;
	}

	/**
	 * 	getTextSize
	 * 	returns the size of the text of the block
	 * @return textSize - the size of the text in the block
	 */
	public float getTextSize()
	{
		return textSize;
	}

	public boolean wasMerged()
	{
		return merged;
	}

	/**
	 * The flag stays as set until it is set again, so it must be cleared before the next move.
	 */
	public void setMerged(boolean state)
	{
		merged = state;
	}

	public void setLastPosition(Position p)
	{
		lastpos = p;
	}

	public Position getLastPosition()
	{
		return lastpos;
	}

	/**
	 * 	setValue
	 * 	sets the value of the block, and updates the colors to match the value
	 * @param val - the new value for the block
	 */
	public void setValue(int val)
	{
		value = val;
		updateColors();
	}

	/**
	 * Only the exact values 2 through 2048 get their own colors. Any other value, such as 0, 4096
	 * or more, uses the dark default.
	 */
	public void updateColors()
	{
		if(value == 2)
		{
			textSize = 30;
			color = Color.rgb(238, 228, 218);
			textcolor = Color.parseColor("#776e65");
		}
		else if(value == 4)
		{
			textSize = 30;
			color = Color.rgb(237, 224, 200);
			textcolor = Color.parseColor("#776e65");
		}
		else if(value == 8)
		{
			textSize = 30;
			color = Color.rgb(242, 177, 121);
			textcolor = Color.parseColor("#f9f6f2");
		}
		else if(value == 16)
		{
			textSize = 30;
			color = Color.rgb(245, 149, 99);
			textcolor = Color.parseColor("#f9f6f2");
		}
		else if(value == 32)
		{

			textSize = 30;
			color = Color.rgb(246, 124, 95);
			textcolor = Color.parseColor("#f9f6f2");
		}
		else if(value == 64)
		{

			textSize = 30;
			color = Color.rgb(246, 94, 59);
			textcolor = Color.parseColor("#f9f6f2");
		}
		else if(value == 128)
		{

			textSize = 30;
			color = Color.rgb(237, 207, 114);
			textcolor = Color.parseColor("#f9f6f2");
		}
		else if(value == 256)
		{

			textSize = 30;
			color = Color.rgb(237, 204, 97);
			textcolor = Color.parseColor("#f9f6f2");
		}
		else if(value == 512)
		{

			textSize = 30;
			color = Color.rgb(237, 200, 80);
			textcolor = Color.parseColor("#f9f6f2");
		}
		else if(value == 1024)
		{
			// Four-digit values get smaller text, 24 instead of 30, so they fit in the tile.
			textSize = 24;
			color = Color.rgb(237, 197, 63);
			textcolor = Color.parseColor("#f9f6f2");
		}
		else if(value == 2048)
		{
			textSize = 24;
			color = Color.rgb(237, 194, 46);
			textcolor = Color.parseColor("#f9f6f2");
		}
		else
		{
			textSize = 24;
			color = Color.rgb(60, 58, 50);
			textcolor = Color.parseColor("#f9f6f2");
		}
	}

	/**
	 * 	setPosition
	 * 	sets the position of the block
	 * @param p - the new position for the block
	 */
	public void setPosition(Position p)
	{
		pos = p;
	}

	/**
	 * 	setColor
	 * 	sets the color of the block
	 * @param col - the new color for the block
	 */
	public void setColor(int col)
	{
		// The next setValue or updateColors call overwrites a color set here.
		color = col;
	}

}
