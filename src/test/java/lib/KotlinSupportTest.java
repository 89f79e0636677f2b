/*
 * Covers library parts that need no Android host. These are RingBufferDeque removal by index in
 * plain and wrapped layouts, and equality and messages of property and class references without
 * reflection. Also covered are InstallationEntry's builder round trip, hash and text form,
 * RequestFactory's pooled request data, and SuppressedThrowableStrategy at two SDK levels. deque
 * builds a known slot layout, and assertDeque checks the list view and that the backing array
 * holds no stale elements.
 */
package lib;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Objects;
import org.junit.Test;
import app.error.ApiVersion;
import app.error.SuppressedThrowableStrategy;
import app.rpc.RequestFactory;
import app.rpc.RequestListener;
import builders.InstallationEntryBuilder;
import kotlin.jvm.KotlinReflectionNotSupportedError;
import deque.RingBufferDeque;
import installation.persist.InstallationEntry;
import installation.persist.RegistrationStatus;
import property.ReceiverPropertyReference;
import reflection.kotlin.*;
import requests.Request;

/** The Kotlin-stdlib and SDK parts. */
public class KotlinSupportTest {
    /** Capacity 8, filled with 0..7, the first `dropped` removed, then `more` values appended. */
    static RingBufferDeque deque(int dropped, int more) {
        // All 8 slots fill before the front removals, so head moves to dropped and later values
        // wrap into slot 0 onward. For example, deque(1, 0) holds 1..7 in slots 1..7.
        RingBufferDeque deque = new RingBufferDeque(8);
        for (int i = 0; i < 8 + more; i++) {
            deque.addLast(i);
            for (int j = 0; i == 7 && j < dropped; j++) {
                assertEquals(j, deque.remove(0));
            }
        }
        return deque;
    }

    static void assertDeque(RingBufferDeque deque, Integer... expected) {
        assertEquals(Arrays.asList(expected), deque);
        // Counting non-null slots checks that removal clears every vacated cell of the backing
        // array.
        assertEquals(deque.size(), Arrays.stream(deque.elements).filter(Objects::nonNull).count());
    }

    @Test
    public void dequeRemovesAtFrontBackAndMiddle() {
        RingBufferDeque deque = deque(1, 0);
        assertEquals(7, deque.remove(deque.size() - 1));
        assertEquals(3, deque.remove(2)); // front half
        assertEquals(5, deque.remove(3)); // back half
        assertDeque(deque, 1, 2, 4, 6);
        // After three removals the size is 4, so index 4 is out of range.
        assertThrows(IndexOutOfBoundsException.class, () -> deque.remove(4));
    }

    @Test
    public void dequeRemovesInWrappedLayouts() {
        RingBufferDeque front = deque(6, 6); // slots 6..7 then 0..5
        assertEquals(9, front.remove(3)); // front half, gap in slot 1 left of head
        assertDeque(front, 6, 7, 8, 10, 11, 12, 13);
        RingBufferDeque back = deque(2, 2); // slots 2..7 then 0..1
        assertEquals(6, back.remove(4)); // back half, tail wrapped
        assertDeque(back, 2, 3, 4, 5, 7, 8, 9);
    }

    @Test
    public void propertyReferencesCompareByOwnerNameAndSignature() {
        DataStorePropertyReference ref = new DataStorePropertyReference(String.class);
        DataStorePropertyReference same = new DataStorePropertyReference(String.class);
        assertEquals(ref, same);
        assertNotEquals(ref, new DataStorePropertyReference(Integer.class));
        int owner = new ClassOwnerReference(String.class).hashCode();
        // The hash combines owner, the name "dataStore" and the signature with multiplier 31, in
        // that order.
        assertEquals((owner * 31 + "dataStore".hashCode()) * 31 + ref.signature.hashCode(), same.hashCode());
        assertEquals("property dataStore (Kotlin reflection is not available)", ref.toString());
        // Any get fails, with a message that points to kotlin-reflect.jar.
        assertTrue(assertThrows(KotlinReflectionNotSupportedError.class, () -> ref.get(null, null)).getMessage().contains("kotlin-reflect.jar"));
        ReceiverPropertyReference bound = new ReceiverPropertyReference(7, Integer.class, "bits", "getBits()I", 1);
        // getName gives "Integer", not the "bits" passed in.
        assertEquals("Integer", bound.getName());
        assertEquals(new ClassReference(Integer.class), bound.getOwner());
        assertEquals("class java.lang.Integer (Kotlin reflection is not available)", bound.getOwner().toString());
    }

    @Test
    public void installationEntryRoundTripsComparesAndHashes() {
        InstallationEntryBuilder builder = new InstallationEntryBuilder();
        // build refuses while required fields are unset.
        assertThrows(IllegalStateException.class, builder::build);
        builder.firebaseInstallationId = "fid";
        builder.setRegistrationStatus(RegistrationStatus.ATTEMPT_MIGRATION);
        builder.authToken = "auth";
        builder.expiresInSecs = 3600;
        builder.tokenCreationEpochInSecs = 1L << 33;
        InstallationEntry entry = builder.build();
        InstallationEntry copy = entry.toBuilder().build();
        assertEquals(entry, copy);
        // The expected hash follows field order with multiplier 1000003. Null fields contribute 0,
        // so their steps only multiply.
        int h = ("fid".hashCode() ^ 1000003) * 1000003 ^ RegistrationStatus.ATTEMPT_MIGRATION.hashCode();
        h = ((h * 1000003 ^ "auth".hashCode()) * 1000003) * 1000003 ^ 3600;
        // The 2 comes from the long hash (int)(v ^ v >>> 32): for 1L << 33, v >>> 32 is 2 and the
        // low 32 bits of v are 0.
        assertEquals((2 ^ h * 1000003) * 1000003, copy.hashCode());
        assertEquals("PersistedInstallationEntry{firebaseInstallationId=fid, registrationStatus=ATTEMPT_MIGRATION, authToken=auth,"
                + " refreshToken=null, expiresInSecs=3600, tokenCreationEpochInSecs=8589934592, fisError=null}", entry.toString());
        InstallationEntryBuilder changed = entry.toBuilder();
        changed.fisError = "err";
        // Changing only fisError breaks equality, so fisError takes part in equals.
        assertNotEquals(entry, changed.build());
    }

    @Test
    public void requestFactoryGivesFreshDataFromTheSharedPool() {
        RequestListener listener = new RequestListener() { };
        Request first = RequestFactory.createRequest(3, listener);
        Request second = RequestFactory.createRequest(3, listener);
        assertEquals(3, first.data.procedureId);
        assertNotSame(first.data, second.data);
        // Both requests use the static pool, while each one gets its own data object.
        assertSame(RequestFactory.pool, second.pool);
        assertEquals(6, first.pool.size);
        assertSame(listener, first.listener);
    }

    @Test
    public void suppressedExceptionsUseTheNativeCallOrTheFallback() {
        SuppressedThrowableStrategy strategy = new SuppressedThrowableStrategy();
        Exception cause = new Exception();
        Exception one = new Exception();
        Exception two = new Exception();
        Integer sdk = ApiVersion.sdkInt;
        try {
            // Both SDK levels end with the suppressed exceptions in order. sdkInt is static, so
            // finally restores it.
            ApiVersion.sdkInt = 19;
            strategy.addSuppressed(cause, one);
            ApiVersion.sdkInt = 18;
            strategy.addSuppressed(cause, two);
        } finally {
            ApiVersion.sdkInt = sdk;
        }
        assertArrayEquals(new Throwable[] {one, two}, cause.getSuppressed());
    }
}
