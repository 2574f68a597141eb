/*
 * CheckBox that also stores a row position, 0 until it is set. ContactGroupAdapter sets the
 * position on every bind, and PositionCheckListener reads it back to find which item was toggled.
 * The three constructors only pass their arguments through.
 */
package com.privatro.contactstosim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MyCheckBox extends CheckBox {
	private int position;
	public int getPosition(){
		return position;
	}
	
	public void setPosition(int newpos){
		position = newpos;
	}
	
	public MyCheckBox(Context context) {
		super(context);
	}
	
	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
