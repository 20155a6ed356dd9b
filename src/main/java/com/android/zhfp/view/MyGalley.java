/*
 * Lets a gallery share touches with its children: it takes over a gesture only when the finger
 * moves more across than down, and a fling moves exactly one item. onInterceptTouchEvent records
 * the down point, then compares the two distances on each move.
 */
package com.android.zhfp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGalley extends Gallery{
	private float gTouchStartX;
	private float gTouchStartY;
	private int width;
	
	public MyGalley(Context context ,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyGalley(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyGalley(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercepted = false;
        int action = ev.getAction();
        DisplayMetrics outMetrics = new DisplayMetrics();
        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                //注意  此处要记录下开始的坐标
                gTouchStartX = ev.getX();
                gTouchStartY = ev.getY();
                //调用一次父类的 onTouchEvent 处理 ACTION_DOWN
                super.onTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE:{
         // 横向移动大于纵向移动时拦截事件，交给 Gallery 滑动  
                float touchDistancesX   = Math.abs(ev.getX()-gTouchStartX);  
                float touchDistancesY   = Math.abs(ev.getY()-gTouchStartY);  
                // Ties go to the child; example: a move of 30 across and 30 down is not taken.
                if( touchDistancesY >= touchDistancesX ){  
                    isIntercepted = false;  
                }else{  
                    isIntercepted = true;  
                }  
                break;  
            
            }case MotionEvent.ACTION_UP:{
                break;
            }
        }
        return isIntercepted;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe to the right steps to the previous item and one to the left to the next, one
		// item each, by key events rather than by fling speed.
		if(e2.getX()> e1.getX()){
		      onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT,null); //左滚动
		 }else{
			 onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null); //右滚动
		 }
		return false;
	}

}
