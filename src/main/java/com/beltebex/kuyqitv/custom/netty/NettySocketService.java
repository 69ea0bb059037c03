/*
 * Starts a TCP server the first time getInstance is called. One boss thread accepts connections
 * and a default-sized worker group serves them. Each connection's pipeline splits incoming bytes
 * at line ends, decodes each line as UTF-8 text, encodes outgoing strings as UTF-8 and hands the
 * messages to a new HelloServerHandler per connection.
 */
package com.beltebex.kuyqitv.custom.netty;

import java.nio.charset.StandardCharsets;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

import lib.base.utils.UtilLog;

/**
 * 手机连接服务：在本机PORT端口上开一个TCP服务，手机扫"连接手机"的二维码得到本机IP后连上来，
 * 每行一条JSON消息，交给HelloServerHandler处理
 */
public class NettySocketService {
    /**
     * 手机连接的端口（二维码只带IP）；系统属性kuyqi.phone.port可改用别的端口
     */
    public static final int PORT = 8899;

    private static NettySocketService instance;

    /**
     * 第一次调用时开始监听，以后返回同一个实例
     */
    public static synchronized NettySocketService getInstance() {
        // instance is set even when binding fails, so later calls do not retry the bind.
        if (instance == null) {
            instance = new NettySocketService();
        }
        return instance;
    }

    private NettySocketService() {
        // Falls back to PORT when the property is missing or not a valid integer.
        final int port = Integer.getInteger("kuyqi.phone.port", PORT);
        ServerBootstrap bootstrap = new ServerBootstrap()
                .group(new NioEventLoopGroup(1), new NioEventLoopGroup())
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // A line longer than 8192 bytes is not passed on as a message; the decoder
                        // raises an error instead.
                        ch.pipeline().addLast(new LineBasedFrameDecoder(8192),
                                new StringDecoder(StandardCharsets.UTF_8),
                                new StringEncoder(StandardCharsets.UTF_8),
                                new HelloServerHandler());
                    }
                });
        // Binding runs on the server's own thread, so the caller is not held up.
        bootstrap.bind(port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                // A failed bind, such as a port in use, is only logged.
                UtilLog.e(future.isSuccess() ? "phone connection on port " + port
                        : "phone connection failed on port " + port + ": " + future.cause());
            }
        });
    }
}
