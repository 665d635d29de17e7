/*
 * Starts a suspend block so that it runs through its context's interceptor, honouring
 * cancellation. startCoroutineCancellable creates the coroutine, intercepts it and resumes it with
 * Unit to begin execution; startCancellable does the same for a continuation that already exists.
 * If creation or the first resume throws, the throwable reaches completion as a failed Result
 * instead of escaping to the caller.
 */
package app.coroutine;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineStartKt {
   public static final <R, T> void startCoroutineCancellable(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion, Function1<? super Throwable, Unit> onCancellation) {
      try {
         // The receiver and completion are bound here without running anything, and intercepting
         // makes the first resume go through the dispatcher.
         Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
         Result.Companion companion = Result.Companion;
         // A successful Result is the plain value on the JVM.
         Object result = Unit.INSTANCE;
         // onCancellation is handed straight to resumeCancellableWith along with the Unit start
         // value.
         DispatchedContinuationKt.resumeCancellableWith(continuation, result, onCancellation);
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         completion.resumeWith(ResultKt.createFailure(e));
      }

   }

   public static final void startCancellable(Continuation<? super Unit> continuation, Continuation<?> completion) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(continuation);
         Result.Companion companion = Result.Companion;
         DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         completion.resumeWith(ResultKt.createFailure(e));
      }

   }

   public static void startCoroutineCancellableDefault(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
      // When the value 4 is set in mask, onCancellation is treated as omitted and replaced with
      // null, and the last argument is ignored.
      if ((mask & 4) != 0) {
         onCancellation = null;
      }

      startCoroutineCancellable(block, receiver, completion, onCancellation);
   }
}
