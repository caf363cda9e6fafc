/*
 * Tests service events, which are grouped by service key and ordered by sort number. Before each
 * test a batch saves a, b and c under a fresh key, and one event o under that key plus "o". The
 * ids of a, b and c are then read back in sort order. events(...) lists one field of a service's
 * events sorted by SN_, and change(...) posts one field to a switch endpoint for a single event.
 */
package com.lc.ibps.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lc.ibps.ApiTest;
import com.lc.ibps.api.base.constants.StateEnum;

public class EventTest extends ApiTest {

	private String key;
	/**
	 * The ids of a, b and c in their saved order, filled by batch().
	 */
	private List<Object> ids;

	private List<Object> events(String service, String field) throws Exception {
		return values(post("/serv/event/query", "{\"parameters\":[{\"key\":\"Q^SERVICE_KEY_^S\",\"value\":\"" + service + "\"}],\"sorts\":[{\"field\":\"SN_\"}]}"),
				"$.data.dataResult[*]." + field);
	}

	private void change(String path, Object id, String field, String value) throws Exception {
		post("/serv/event/" + path, "{\"id\":\"" + id + "\",\"" + field + "\":\"" + value + "\"}");
	}

	@BeforeEach
	public void batch() throws Exception {
		key = "svc" + System.nanoTime();
		// Event o sits under a separate key so that tests can check a change does not spread to
		// another service.
		post("/serv/event/saveBatch", "{\"events\":[{\"serviceKey\":\"" + key + "\",\"name\":\"a\"},{\"serviceKey\":\"" + key + "\",\"name\":\"b\"},"
				+ "{\"serviceKey\":\"" + key + "\",\"name\":\"c\"},{\"serviceKey\":\"" + key + "o\",\"name\":\"o\"}]}");
		ids = events(key, "id");
	}

	@Test
	public void eventsAreSavedSortedAndRemoved() throws Exception {
		post("/serv/event/save", "{\"serviceKey\":\"" + key + "\",\"name\":\"d\"}");
		// Sort numbers run from 1 to 4, with the single save appended after the batch.
		assertEquals(Arrays.asList(1, 2, 3, 4), events(key, "sn"));
		assertEquals(Arrays.asList("Y", "Y", "Y", "Y"), events(key, "enabled"));
		assertEquals("b", get("/serv/event/get", "id", (String) ids.get(1)).read("$.data.name"));
		// saveSort takes the ids in the wanted order; d is left out and keeps its place after
		// them.
		post("/serv/event/saveSort", null, "ids", ids.get(2) + "," + ids.get(0) + "," + ids.get(1));
		assertEquals(Arrays.asList("c", "a", "b", "d"), events(key, "name"));
		post("/serv/event/remove", null, "ids", ids.get(0) + "," + ids.get(1));
		assertEquals(Arrays.asList("c", "d"), events(key, "name"));
	}

	@Test
	public void switchesCascadeInOrderWithinTheServiceOnly() throws Exception {
		change("changeIgnoreException", ids.get(1), "ignoreException", "Y");
		// The ignore-exception switch changes b alone.
		assertEquals(Arrays.asList("N", "Y", "N"), events(key, "ignoreException"));
		change("changeEnabledBeforeEvent", ids.get(1), "enabled", "N");
		// The before-event switch on b disables b and every event before it, so a and b turn N
		// while c stays Y.
		assertEquals(Arrays.asList("N", "N", "Y"), events(key, "enabled"));
		change("changeEnabledAfterEvent", ids.get(1), "enabled", "Y");
		// The after-event switch on b enables b and every event after it, so b and c turn Y while
		// a stays N.
		assertEquals(Arrays.asList("N", "Y", "Y"), events(key, "enabled"));
		change("changeEnabled", ids.get(2), "enabled", "N");
		// The plain switch changes only c, and event o under the other key is untouched
		// throughout.
		assertEquals(Arrays.asList("N", "Y", "N"), events(key, "enabled"));
		assertEquals(Arrays.asList("Y"), events(key + "o", "enabled"));
		// An id that matches no event answers with the event error state.
		assertEquals(StateEnum.ERROR_EVENT.getCode(), (int) post("/serv/event/changeEnabledAfterEvent", "{\"id\":\"none\",\"enabled\":\"Y\"}").read("$.state"));
	}

	@Test
	public void aBatchWithABadEventSavesNothing() throws Exception {
		String other = "bad" + System.nanoTime();
		// The second event has no name, so the whole batch fails and the valid first event is not
		// kept either.
		int state = post("/serv/event/saveBatch", "{\"events\":[{\"serviceKey\":\"" + other + "\",\"name\":\"x\"},{\"serviceKey\":\"" + other + "\"}]}").read("$.state");
		assertEquals(StateEnum.ERROR_EVENT.getCode(), state);
		assertEquals(0, events(other, "id").size());
	}

}
