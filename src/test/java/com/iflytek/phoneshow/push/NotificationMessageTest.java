/*
 * Exercises NotificationMessage, a protobuf message, through its builder and its wire format. The
 * first test sets every field, serializes the message, parses it back and checks that the bytes
 * re-serialize identically. The second test checks the defaults of an empty message, that only set
 * fields are written, and that unknown field numbers are skipped when parsing. It also checks that
 * the title is required both when building and when parsing.
 */
package com.iflytek.phoneshow.push;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.UninitializedMessageException;
import com.iflytek.pushclient.core.notify.ActionType;
import com.iflytek.pushclient.core.notify.NotificationMessage;
import com.iflytek.pushclient.core.notify.NotificationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The push notification message, built, serialized and parsed back. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessageTest {

    @Test
    public void builtMessageSerializesAndParsesBack() throws Exception {
        // Every field is set, including a negative id and a flag set to false, so the round trip
        // covers values that differ from the defaults.
        NotificationMessage message = NotificationMessage.newBuilder()
                .setTitle("来电秀").setId(-1L).setContent("新主题").setType(NotificationType.NOTIFICATION)
                .setExtra(ByteString.copyFromUtf8("e")).setExtraData(ByteString.copyFromUtf8("d"))
                .setPayload(ByteString.copyFromUtf8("p")).setAction(ActionType.StartApp)
                .setFlag9(true).setFlag10(false).setFlag11(true).setFlag12(true).setDuration(30)
                .setUrl("http://callshow.example/x").setPriority(2)
                .setIcon(ByteString.copyFrom(new byte[] {1, 2})).setSound(ByteString.copyFrom(new byte[] {3}))
                .build();
        byte[] bytes = message.toByteArray();
        NotificationMessage parsed = NotificationMessage.newBuilder().mergeFrom(bytes).build();

        // Re-serializing the parsed message gives the same bytes, so no set field is lost or
        // altered on the way.
        assertArrayEquals(bytes, parsed.toByteArray());
        assertEquals("来电秀", parsed.getTitle());
        assertEquals(-1L, parsed.getId());
        assertEquals("新主题", parsed.getContent());
        assertEquals("p", parsed.getPayload().toStringUtf8());
        // Flag10 was set explicitly to false, and hasFlag10 shows that such a false value still
        // counts as present after parsing.
        assertTrue(parsed.hasFlag10() && !parsed.getFlag10() && parsed.getFlag9());
        assertEquals(30, parsed.getDuration());
        assertEquals("http://callshow.example/x", parsed.getUrl());
        assertArrayEquals(new byte[] {3}, parsed.getSound().toByteArray());
    }

    @Test
    public void defaultsAndRequiredTitle() throws Exception {
        NotificationMessage empty = NotificationMessage.getDefaultInstance();
        // None of these fields is present on the default instance, yet the getters below return
        // defaults: duration 600, type NOTIFICATION and action StartApp.
        assertFalse(empty.hasTitle() || empty.hasDuration() || empty.hasType() || empty.hasAction());
        assertEquals("", empty.getTitle());
        assertEquals(600, empty.getDuration());
        assertEquals(NotificationType.NOTIFICATION, empty.getType());
        assertEquals(ActionType.StartApp, empty.getAction());
        // Nothing is set, so nothing is written and the serialized size is 0.
        assertEquals(0, empty.getSerializedSize());

        // Only what was set goes on the wire; the rest reads back as the defaults.
        NotificationMessage titled = NotificationMessage.newBuilder().setTitle("t").build();
        assertArrayEquals(new byte[] {10, 1, 't'}, titled.toByteArray());
        NotificationMessage parsed = NotificationMessage.newBuilder().mergeFrom(titled.toByteArray()).build();
        assertFalse(parsed.hasDuration() || parsed.hasContent() || parsed.hasUrl());
        assertEquals(600, parsed.getDuration());
        assertEquals("", parsed.getContent());

        // Unknown fields are skipped.
        ByteArrayOutputStream unknown = new ByteArrayOutputStream();
        CodedOutputStream coded = CodedOutputStream.newInstance(unknown);
        // Writes a string under field number 99, which the message does not define, and then field
        // 1 as bytes; parsing must skip 99 and still read the title.
        coded.writeString(99, "x");
        coded.writeBytes(1, ByteString.copyFromUtf8("t"));
        coded.flush();
        assertEquals("t", NotificationMessage.newBuilder().mergeFrom(unknown.toByteArray()).build().getTitle());

        // No title: not built, not parsed.
        try {
            NotificationMessage.newBuilder().setContent("c").build();
            fail("built without a title");
        } catch (UninitializedMessageException expected) {
        }
        // buildPartial skips the required-field check, which yields bytes without a title to
        // parse.
        byte[] untitled = NotificationMessage.newBuilder().setContent("c").buildPartial().toByteArray();
        // Parsing such bytes succeeds but leaves the builder uninitialized, so build then throws.
        assertFalse(NotificationMessage.newBuilder().mergeFrom(untitled).isInitialized());
        try {
            NotificationMessage.newBuilder().mergeFrom(untitled).build();
            fail("parsed without a title");
        } catch (UninitializedMessageException expected) {
        }
    }
}
