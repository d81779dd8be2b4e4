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
	 * @param file_array
	 * @return
	 * @throws WSError
	 * @throws JSONException
	 */
	public Post pubPost(Post post, List<File> file_array) throws WSError, JSONException;
	
	/**
	 * 获取回复消息
	 * @param user_id
	 * @param page
	 * @return
	 * @throws JSONException
	 */
	public Comment[] getSnsReply(int user_id, int page) throws JSONException;

	/**
	 * 获取非达人列表
	 * @param page
	 * @return
	 * @throws JSONException
	 */
	public Post[] getSnsPosts(int sector_id, int page, int see_flag) throws JSONException;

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
	 * @param post_id
	 * @param page
	 * @param author_userid
	 * @return
	 * @throws JSONException
	 */
	public Comment[] getSnsPostComments(int post_id, int page, int author_userid) throws JSONException;

	/**
	 * 回帖
	 * @param post_id
	 * @param user_id
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public Comment replySnsPost(int post_id, int user_id, String content)
			throws JSONException;

	/**
	 * 请求贴子详情
	 * @param post_id
	 * @param user_id
	 * @param comment_id
	 * @return
	 * @throws JSONException
	 */
	public Post getSnsPostDetail(int post_id, int user_id, int comment_id) throws JSONException;

	/**
	 * Overload without the user type; both return posts of the given user page by page.
	 */
	public Post[] getSnsUserPosts(int user_id , int page) throws JSONException;
	
	public Post[] getSnsUserPosts(int user_type, int user_id, int page) throws JSONException;

	public Comment[] getSnsReplyUnreaded(int user_id) throws JSONException;

	public Post[] getGoodsPosts(int goods_id) throws JSONException;

	/**
	 * Takes no paging arguments and returns the whole banner set in one call.
	 */
	public Banner[] getSnsBanners() throws JSONException;
	
	/**
	 * Declares no checked exception, so callers get no checked error when publishing fails.
	 */
	public void pubException(String note, String dump);

	/**
	 * Takes the user id explicitly instead of reading it from elsewhere in this interface.
	 */
	public void pubUserFace(String user_id, File face_file) throws WSError;
}
