package com.qualelix.rabbitshop.api;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * Calls to the community service. Most methods declare only JSONException, so response parsing
 * failures reach the caller. pubPost and pubUserFace also declare WSError.
 */
public interface RabbitGetApi {
	/**
	 * 发贴子
	 * 
	 * @param post
	 * @param bitmap
	 * @return
	 * @throws WSError
	 * @throws JSONException
	 */
	public Post pubPost(Post post, List<File> bitmap) throws WSError, JSONException;
	
	/**
	 * 获取回复消息
	 * @param size
	 * @param page
	 * @return
	 * @throws JSONException
	 */
	public Comment[] getSnsReply(int size, int page) throws JSONException;

	/**
	 * 获取非达人列表
	 * @param page
	 * @return
	 * @throws JSONException
	 */
	public Post[] getSnsPosts(int sector_id, int page, int size) throws JSONException;

	/**
	 * 获取达人列表
	 * @param page
	 * @return
	 * @throws JSONException
	 */
	public User[] getSnsMasters(int page) throws JSONException;

	/**
	 * 获取达人的贴子
	 * @param master_id
	 * @param page
	 * @return
	 * @throws JSONException
	 */
	public Post[] getSnsMasterPosts(int master_id, int page) throws JSONException;
	
	/**
	 * 翻页获取回复列表
	 * @param sector_id
	 * @param post_id
	 * @param page
	 * @return
	 * @throws JSONException
	 */
	public Comment[] getSnsPostComments(int sector_id, int post_id, int page) throws JSONException;

	/**
	 * 回帖
	 * @param sector_id
	 * @param post_id
	 * @param brief
	 * @return
	 * @throws JSONException
	 */
	public Comment replySnsPost(int sector_id, int post_id, String brief)
			throws JSONException;

	/**
	 * 请求贴子详情
	 * @param sector_id
	 * @param post_id
	 * @return
	 * @throws JSONException
	 */
	public Post getSnsPostDetail(int sector_id, int post_id , int random) throws JSONException;

	/**
	 * Overload without the goods argument; both return posts of the given user page by page.
	 */
	public Post[] getSnsUserPosts(int user_id , int page) throws JSONException;
	
	public Post[] getSnsUserPosts(int user_id , int page ,int goods) throws JSONException;

	public Comment[] getSnsReplyUnreaded(int flag) throws JSONException;

	public Post[] getGoodsPosts(int page) throws JSONException;

	/**
	 * Takes no paging arguments and returns the whole banner set in one call.
	 */
	public Banner[] getSnsBanners() throws JSONException;
	
	/**
	 * Declares no checked exception, so callers get no checked error when publishing fails.
	 */
	public void pubException(String note, String dump);

	/**
	 * Takes the token explicitly instead of reading it from elsewhere in this interface.
	 */
	public void pubUserFace(String token, File img) throws WSError;
}
