/*
 * Plain data holder for one message item and its slide view.
 */
package me.maxwin.view;

/**
 * 消息的model
 *
 */
public class MessageItem {
	public int iconRes;
	public String title;
	public String msg;
	/**
	 * item的时间
	 */
	public String time;

	public SlidingDeleteSlideView slideView;
	
}
