/*
 * Checks that protocol records read back from JSON what they wrote, comparing whole objects
 * through canon, which sorts keys so that key order does not matter. MESSAGE_RESPONSE,
 * MESSAGE_COUNT and ORDER_EXPRESS_DATA are round-tripped with nested lists. HomeTopic is checked
 * over all of its public String fields, found by reflection.
 */
package com.qualelix.rabbitshop.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class ProtocolRecordsTest {

	@Test
	public void messagesRoundTripAndMissingKeysClear() throws Exception {
		JSONObject message = new JSONObject().put("id", 7).put("content", "新品到货").put("action", "2")
				.put("parameter", "http://example.com").put("time", "2024-06-01").put("custom_data", "{}")
				.put("created_at", "2024-06-01 10:00");
		JSONObject response = new JSONObject().put("total", 2).put("succeed", 1).put("error_code", 0)
				.put("error_desc", "").put("messages", new JSONArray().put(message).put(new JSONObject(message.toString()).put("id", 8)));
		MESSAGE_RESPONSE messages = new MESSAGE_RESPONSE();
		messages.fromJson(response);
		assertEquals(2, messages.messages.size());
		assertEquals(8, messages.messages.get(1).id);
		assertEquals("新品到货", messages.messages.get(1).content);
		// Equality after canon means every key that was read is written back with the same value
		// and type.
		assertEquals(canon(response), canon(messages.toJson()));

		// A partial object clears what it lacks; a numeric string id is read as a number; null fields are left out.
		MESSAGE one = messages.messages.get(0);
		// Only id is given, and as the text "15"; the asserts expect it read as the number 15 and
		// the missing content cleared to "" rather than kept.
		one.fromJson(new JSONObject().put("id", "15"));
		assertEquals(15, one.id);
		assertEquals("", one.content);
		one.content = null;
		assertFalse(one.toJson().has("content"));

		JSONObject count = new JSONObject().put("succeed", 1).put("unread", 3).put("error_code", 0).put("error_desc", "ok");
		MESSAGE_COUNT unread = new MESSAGE_COUNT();
		unread.fromJson(count);
		assertEquals(3, unread.unread);
		assertEquals(canon(count), canon(unread.toJson()));
	}

	@Test
	public void expressDataRoundTrips() throws Exception {
		JSONObject data = new JSONObject().put("shipping_name", "顺丰").put("content", new JSONArray()
				.put(new JSONObject().put("time", "06-01 10:00").put("context", "已揽收"))
				.put(new JSONObject().put("time", "06-02 09:00").put("context", "已签收")));
		ORDER_EXPRESS_DATA express = new ORDER_EXPRESS_DATA();
		express.fromJson(data);
		assertEquals(2, express.content.size());
		assertEquals("已签收", express.content.get(1).context);
		assertEquals("06-02 09:00", express.content.get(1).time);
		assertEquals(canon(data), canon(express.toJson()));
		// A new record writes its empty content list and leaves out shipping_name.
		assertEquals("{\"content\":[]}", new ORDER_EXPRESS_DATA().toJson().toString());
	}

	@Test
	public void homeTopicTakesEveryPresentKeyAndKeepsTheRest() throws Exception {
		List<Field> fields = new ArrayList<Field>();
		JSONObject all = new JSONObject();
		// Every public String field gets its own name plus "!", so a field read from the wrong key
		// would show in the loop below.
		for (Field f : HomeTopic.class.getFields()) {
			if (f.getType() == String.class) {
				fields.add(f);
				all.put(f.getName(), f.getName() + "!");
			}
		}
		HomeTopic topic = new HomeTopic();
		topic.fromJson(all);
		for (Field f : fields) {
			assertEquals(f.getName(), f.getName() + "!", f.get(topic));
		}
		// A present key overwrites even with "" or a number (42 becomes "42"); absent keys, and a
		// null object, leave fields as they were, as the asserts below check.
		topic.fromJson(new JSONObject().put("title", "").put("home_topic_id", 42));
		topic.fromJson(null);
		assertEquals("", topic.title);
		assertEquals("42", topic.home_topic_id);
		assertEquals("content!", topic.content);
		assertEquals("mod_goods_price15!", topic.mod_goods_price15);
	}

	/** A JSON value with object keys sorted, to compare regardless of key order. */
	private static Object canon(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			Map<String, Object> sorted = new TreeMap<String, Object>();
			for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext();) {
				String key = keys.next();
				sorted.put(key, canon(((JSONObject) value).get(key)));
			}
			return sorted;
		}
		if (value instanceof JSONArray) {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				list.add(canon(((JSONArray) value).get(i)));
			}
			return list;
		}
		return value;
	}
}
