/*
 * Pairs a flat feed list into two-column rows, each holding a left feed and an optional right
 * feed.
 */
package com.elbera.app_ymyh.core;

import com.elbera.network.game.protocol.model.DrawProtos;

import java.util.ArrayList;
import java.util.List;

public class PBFeedGroup {
	
	private DrawProtos.PBFeed leftFeed =null;
	private DrawProtos.PBFeed rightFeed =null;
	
	public DrawProtos.PBFeed getLeftFeed() {
		return leftFeed;
	}

	public DrawProtos.PBFeed getRightFeed() {
		return rightFeed;
	}
	
	
	/**
	 * Appends to result without clearing it. With 5 feeds, group is 2, so the loop yields (0,1)
	 * and (2,3); the odd-size check then adds feed 4 alone, with rightFeed left null. An empty
	 * list adds nothing.
	 */
	public static void groupFeeds(List<DrawProtos.PBFeed> feeds, ArrayList<PBFeedGroup> result){
		int group = feeds.size()/2;
		int i=0;
		for(; i < group; i++){
			PBFeedGroup feedGroup = new PBFeedGroup();
			feedGroup.leftFeed = feeds.get(i*2);
			feedGroup.rightFeed = feeds.get(i*2+1);
			result.add(feedGroup);
		}
		if(feeds.size()%2 == 1){
			PBFeedGroup feedGroup = new PBFeedGroup();
			feedGroup.leftFeed = feeds.get(i*2);
			result.add(feedGroup);
		}
	}
	

}
