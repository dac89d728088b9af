/*
 * Exposes static entry points that forward every argument, unchanged, to CoroutineBuilders or
 * BlockingCoroutines and return their result as is, adding no logic of their own. The async,
 * launch and withContext variants go to CoroutineBuilders, while both runBlocking variants go to
 * BlockingCoroutines. Each of the async, launch and runBlocking methods has a twin taking raw
 * types plus an int mask and an Object marker, which are passed through without being read here.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CoroutineBuildersKt {
   public static Job asyncDefault(
            CoroutineScope scope, 
            CoroutineContext context, 
            StartMode start, 
            Function2 block, 
            int mask, 
            Object marker
   )
   {
      return CoroutineBuilders.asyncDefault(scope, context, start, block, mask, marker);
   }

   public static LaunchJob launchDefault(
            CoroutineScope scope, 
            CoroutineContext context, 
            StartMode start, 
            Function2 block, 
            int mask, 
            Object marker
   ) {
      return CoroutineBuilders.launchDefault(scope, context, start, block, mask, marker);
   }

   public static final <T> Job<T> async(CoroutineScope scope, CoroutineContext context, StartMode start, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
      return CoroutineBuilders.async(scope, context, start, block);
   }

   public static final LaunchJob launch(CoroutineScope scope, CoroutineContext context, StartMode start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
      return CoroutineBuilders.launch(scope, context, start, block);
   }

   /**
    * Declares InterruptedException because BlockingCoroutines.runBlocking may throw it; it
    * propagates to the caller unwrapped.
    */
   public static final <T> T runBlocking(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) throws InterruptedException {
      return BlockingCoroutines.runBlocking(context, block);
   }

   public static Object runBlockingDefault(
            CoroutineContext context, 
            Function2 block, 
            int mask, 
            Object marker
   ) throws InterruptedException {
      return BlockingCoroutines.runBlockingDefault(context, block, mask, marker);
   }

   /**
    * The caller's Continuation is handed through as the third argument, and the Object result is
    * returned as is, whatever value withContext produces.
    */
   public static final <T> Object withContextSuspend(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
      return CoroutineBuilders.withContext(context, block, continuation);
   }
}
