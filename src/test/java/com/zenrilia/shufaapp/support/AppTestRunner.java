package com.zenrilia.shufaapp.support;

import com.zenrilia.shufaapp.stubserver.Billing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Robolectric with the stub server (and the Gson it hands out) kept outside the sandbox, so one
 * server serves every test and tests can read and change its data.
 * The app's calls to Alipay's PayTask.payV2 (a served SDK Robolectric can't instrument) go to the
 * served SDK, unless a test made the billing stand-in confirm payments (Billing.confirmPayments).
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    private static final MethodRef PAY_V2 = new MethodRef("com.alipay.sdk.app.PayTask", "payV2");

    @Override
    protected Collection<Interceptor> findInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
        interceptors.add(new PayTaskInterceptor());
        return interceptors;
    }

    /** Alipay's PayTask.payV2: the served SDK's answer, or the billing stand-in's confirmation. */
    public static class PayTaskInterceptor extends Interceptor {
        public PayTaskInterceptor() {
            super(PAY_V2);
        }

        @Override
        public Function<Object, Object> handle(MethodSignature methodSignature) {
            return (type, payTask, params) -> payV2(payTask, (String) params[0], (Boolean) params[1]);
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(PayTaskInterceptor.class, "payV2",
                    MethodType.methodType(Object.class, Object.class, String.class, boolean.class)).asType(type);
        }

        static Object payV2(Object payTask, String orderInfo, boolean showLoading) {
            Map<String, String> confirmed = Billing.alipayAnswer(orderInfo);
            if (confirmed != null) {
                return confirmed;
            }
            try {
                return payTask.getClass().getMethod("payV2", String.class, boolean.class).invoke(payTask, orderInfo, showLoading);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                // Calls are intercepted in instrumented classes only: the screen that pays.
                .addInstrumentedPackage("com.zenrilia.shufaapp.modules.vip.vipDetail")
                .addInterceptedMethod(PAY_V2)
                .doNotAcquirePackage("com.zenrilia.shufaapp.stubserver")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
