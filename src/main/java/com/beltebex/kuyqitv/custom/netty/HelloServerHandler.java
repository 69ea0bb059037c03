/*
 * Handles text messages arriving over a Netty channel: each is parsed as a JSON object whose
 * "action" picks between playing a song list and playing a single video, both through the static
 * Main.main instance. Song lists are built into BeanSong objects and videos into a BeanVideo from
 * the JSON fields. After handling, a one-line acknowledgement is written back, and each new
 * connection is greeted when it becomes active.
 */
package com.beltebex.kuyqitv.custom.netty;

import com.beltebex.kuyqitv.custom.mvp.view.activity.Main;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.util.UtilQRCode;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.net.InetAddress;
import java.util.ArrayList;

import lib.base.utils.UtilLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelloServerHandler extends SimpleChannelInboundHandler<String> {

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
		UtilLog.e(ctx.channel().remoteAddress() + " Say : " + msg);
		JSONObject jsonObject = new JSONObject(msg);
		// A message that is not JSON or lacks an integer "action" throws here, before any reply is
		// written; actions matching neither case skip playback but still get the reply.
		int action = jsonObject.getInt("action");
		switch (action) {
			case UtilQRCode.SEND_MUSIC:
				try {
					ArrayList<BeanSong> beanSongArrayList = new ArrayList<>();
					JSONObject jsonSongMenuObj = jsonObject.getJSONObject("data");
					// Position is optional and defaults to 0, the first song; every other field in
					// data and in each list entry is required, and one missing field aborts the
					// whole list.
					int position = 0;
					if(jsonSongMenuObj.has("position")) {
						position = jsonSongMenuObj.getInt("position");
					}
					String songMenuName = jsonSongMenuObj.getString("songMenuName");
					JSONArray jsonSongArray = jsonSongMenuObj.getJSONArray("list");
					for (int i = 0; i < jsonSongArray.length(); i++) {
						JSONObject jsonSongObj = jsonSongArray.getJSONObject(i);
						BeanSong beanSong = new BeanSong();
						beanSong.setId(jsonSongObj.getString("mid"));
						beanSong.setItem(jsonSongObj.getInt("item"));
						beanSong.setName(jsonSongObj.getString("name"));
						beanSong.setDescription(jsonSongObj.getString("singer"));
						beanSong.setMvId(jsonSongObj.getString("mvId"));
						beanSong.setStatus(jsonSongObj.getInt("status"));
						beanSongArrayList.add(beanSong);
					}
					Main.main.playMusic(songMenuName, beanSongArrayList, position);
				} catch (Exception e) {
					UtilLog.e(e.getMessage());
					e.printStackTrace();
				}

				break;
			case UtilQRCode.SEND_VIDEO:
				// Video fields are read from the top-level object rather than a data object, and
				// this branch has no catch, so a missing key propagates out of channelRead0 and
				// skips the reply.
				BeanVideo beanVideo = new BeanVideo();
				beanVideo.setId(jsonObject.getString("mid"));
				beanVideo.setCover(jsonObject.getString("cover"));
				beanVideo.setDescription(jsonObject.getString("description"));
				beanVideo.setItemId(jsonObject.getInt("itemId"));
				beanVideo.setName(jsonObject.getString("name"));
				beanVideo.setStatus(jsonObject.getInt("status"));
				Main.main.playVideo(beanVideo);
				break;
		}
		ctx.writeAndFlush("Received your message !\n");
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		UtilLog.e("RamoteAddress : " + ctx.channel().remoteAddress() + " active !");
		// Greets the new connection with the local host name; super.channelActive then forwards
		// the event to the next handler in the pipeline.
		ctx.writeAndFlush("Welcome to " + InetAddress.getLocalHost().getHostName() + " service!\n");
		super.channelActive(ctx);
	}
}
