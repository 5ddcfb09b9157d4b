package cn.galmevia.autoparking.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 基于RxJava的事件总线
 */
public class RxBus {

    private static volatile RxBus instance;

    /**
     * Serialized so that post() may be called from any thread.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * Delivers the event to the current subscribers only; nothing is kept for later ones.
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Events of the given type, e.g. toObservable(String.class) for the permission names that
     * MyApplication posts.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
