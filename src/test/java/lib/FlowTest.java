/*
 * Drives the flow and continuation classes by hand with plain lambdas and no Android host.
 * SuspendHandler acts as a state flow, ChannelUtils takes single values, and DialogHelper with
 * SuspendRunner resumes an owner from its saved state. root writes each run's final value or
 * ExceptionalResult into result. gate keeps the continuation a suspending lambda handed out, so
 * the test can call resumeWith on it later.
 */
package lib;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.CancellationException;
import org.junit.Test;
import app.continuation.*;
import channels.ChannelUtils;
import coroutine.Resumable;
import dialogs.DialogHelper;
import flowcontrol.SuspendException;
import jobs.ExceptionalResult;
import kotlin.Unit;
import markers.SuspendMarker;
import reflection.kotlin.ObjectHolder;
import scopes.ScopeJob;

/** Continuations resume their owners' state machines; first() stops a flow after one value. */
public class FlowTest {
    static final Object SUSPENDED = SuspendMarker.COROUTINE_SUSPENDED;
    final List<Object> got = new ArrayList<>();
    Object result;
    final Resumable root = r -> result = r;
    Resumable gate;

    @Test
    public void stateFlowSendsEachChangeUntilItsJobStops() {
        boolean[] active = {true};
        // isActive reads the array, so the test can stop the job partway through.
        ScopeJob job = new ScopeJob(null, root) {
            @Override
            public boolean isActive() {
                return active[0];
            }
        };
        SuspendHandler flow = new SuspendHandler(1);
        assertSame(SUSPENDED, flow.invoke((v, c) -> {
            got.add(v);
            return Unit.INSTANCE;
        }, job));
        flow.setValue(2);
        // Setting an unchanged value sends nothing, so got ends as 1, 2, 3.
        flow.setValue(2);
        flow.setValue(3);
        assertEquals(Arrays.asList(1, 2, 3), got);
        // first() takes the current value and stops its own collection only
        assertEquals(3, ChannelUtils.awaitFirst(flow, root));
        // awaitFirst removes only its own slot; the first collector stays subscribed.
        assertEquals(1, flow.slots.size());
        active[0] = false;
        // With the job inactive, the change is not delivered: the collection ends with a
        // CancellationException and its slot is freed.
        flow.setValue(4);
        assertEquals(3, got.size());
        assertTrue(((ExceptionalResult) result).cause instanceof CancellationException);
        assertTrue(flow.slots.isEmpty());
    }

    @Test
    public void firstStopsTheFlowAfterOneValueAfterASuspension() {
        SuspendHandler state = new SuspendHandler(5);
        // The collector is wrapped so each value suspends and parks its continuation in gate.
        SuspendAction flow = (collector, c) -> state.invoke(new SuspendDispatcher((v, k) -> {
            gate = k;
            return SUSPENDED;
        }, collector), c);
        assertSame(SUSPENDED, ChannelUtils.awaitFirst(flow, root));
        gate.resumeWith(Unit.INSTANCE);
        assertEquals(5, result);
        assertTrue(state.slots.isEmpty());
    }

    @Test
    public void firstOfAnEmptyFlowAndForeignAborts() {
        SuspendAction empty = (collector, c) -> Unit.INSTANCE;
        // A flow that ends without a value makes awaitFirst throw, while collectFirst returns the
        // given default.
        assertThrows(NoSuchElementException.class, () -> ChannelUtils.awaitFirst(empty, root));
        assertEquals("none", ChannelUtils.collectFirst(root, empty, "none"));
        assertEquals(7, ChannelUtils.collectFirst(root, (collector, c) -> collector.process(7, c), "none"));
        SuspendException foreign = new SuspendException(new ChannelSender(new ObjectHolder()));
        // A SuspendException owned by another sender is not taken as first's own stop and is
        // rethrown unchanged.
        assertSame(foreign, assertThrows(SuspendException.class, () -> ChannelUtils.collectFirst(root, (collector, c) -> {
            throw foreign;
        }, null)));
    }

    @Test
    public void ownersContinueFromTheirSavedStateOnResume() {
        SuspendProcess slow = (v, k) -> {
            got.add(v);
            gate = k;
            return SUSPENDED;
        };
        SuspendRunner runner = new SuspendRunner(slow);
        DialogHelper flow = new DialogHelper(new SuspendCaller((collector, c) -> collector.process("a", c), "end"));
        assertSame(SUSPENDED, flow.invoke(runner, root));
        // The first resume lets the emitter continue past "a" and send "end"; the second resume
        // finishes the run with "done".
        gate.resumeWith(Unit.INSTANCE);
        assertEquals(Arrays.asList("a", "end"), got);
        gate.resumeWith("done");
        assertEquals("done", result);
        // A failure resumes the owner, which rethrows it up to the root.
        IllegalStateException boom = new IllegalStateException();
        assertSame(SUSPENDED, flow.invoke(runner, root));
        gate.resumeWith(new ExceptionalResult(boom, false));
        assertSame(boom, ((ExceptionalResult) result).cause);
    }
}
