package app.coroutine;

import c3.l_2;
import c3.p_2;

import kotlinx.coroutines.internal.f_2;

import s2.k_2;
import s2.u_2;

import v2.d_2;

public final class CoroutineStartKt {
   /**
    * Failures while starting are not thrown to the caller; they are delivered to completion as a
    * failed result.
    */
   public static final <R, T> void startCoroutineCancellable(p_2<? super R, ? super d_2<? super T>, ? extends Object> block, R receiver, d_2<? super T> completion, l_2<? super Throwable, u_2> onCancellation) {
      try {
         d_2 continuation = w2.b_2.b(w2.b_2.a(block, receiver, completion));
         k_2.a_2 companion = k_2.c;
         Object result = k_2.a(u_2.a);
         f_2.b(continuation, result, onCancellation);
      } catch (Throwable e) {
         k_2.a_2 companion = k_2.c;
         // Any Throwable raised during setup or the first resume ends up here, so completion
         // always learns of the failure.
         completion.resumeWith(k_2.a(s2.l_2.a(e)));
      }

   }

   public static final void startCancellable(d_2<? super u_2> continuation, d_2<?> completion) {
      try {
         d_2 intercepted = w2.b_2.b(continuation);
         k_2.a_2 companion = k_2.c;
         f_2.c(intercepted, k_2.a(u_2.a), null, 2, null);
      } catch (Throwable e) {
         k_2.a_2 companion = k_2.c;
         completion.resumeWith(k_2.a(s2.l_2.a(e)));
      }

   }

   public static void startCoroutineCancellableDefault(p_2 block, Object receiver, d_2 completion, l_2 onCancellation, int mask, Object unused) {
      // Bit 4 marks onCancellation as omitted, so it defaults to null. Other mask bits are
      // ignored.
      if ((mask & 4) != 0) {
         onCancellation = null;
      }

      startCoroutineCancellable(block, receiver, completion, onCancellation);
   }
}
