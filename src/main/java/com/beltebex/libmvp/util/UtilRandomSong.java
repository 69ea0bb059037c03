package com.beltebex.libmvp.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 随机数列号的算法
 */
public class UtilRandomSong {

	/**
	 * Shared instance; it must be set through setsUtilRandomSong before getInstance is called.
	 */
	private static UtilRandomSong sUtilRandomSong;

	public static void setsUtilRandomSong(UtilRandomSong sUtilRandomSong) {
		UtilRandomSong.sUtilRandomSong = sUtilRandomSong;
	}
	
	private List<Integer> randomList;
	
	private int max;
	
	private int currIndex;
	
	/**
	 * Builds a shuffled list of the indexes from 0 to max - 1 straight away.
	 */
	public UtilRandomSong(int max){
		this.max = max;
		randomList = new ArrayList<>();
		reset();		
	}
	
	public static UtilRandomSong getInstance(){
		if(sUtilRandomSong == null)
			throw new NullPointerException("sUtilRandomSong is null");
		return sUtilRandomSong;
	}
	
	/**
	 * With max 4 the list becomes a shuffled order of 0, 1, 2 and 3, and the cursor goes back to
	 * before its first entry.
	 */
	private void reset() {
		currIndex = -1;
		// 清空列表
		randomList.clear();
		// 将数字顺序填满列表
		for (int i = 0; i < max; i++) {
			randomList.add(i);
		}
		Collections.shuffle(randomList);
	}

	public int getMax() {
		return max;
	}
	/**
	 * Changing the size always reshuffles and loses the current position.
	 */
	public void setMax(int max) {
		this.max = max;
		reset();
	}
	
	/**
	 * When the cursor passes the end, a new shuffled round is built.
	 */
	public int next() {
		currIndex++;
		if(currIndex >= randomList.size())
		{
			reset();
			currIndex = 0;
		}
		return randomList.get(currIndex);
	}
	
	/**
	 * Going back past the start returns the last entry and moves the cursor there.
	 */
	public int prev() {
		currIndex--;
		if(currIndex < 0)
		{
			currIndex = randomList.size() - 1;
		}
		return randomList.get(currIndex);
				
	}
}
