/*
 * Android view model base that exposes three LiveData signals for a screen to observe: a loading
 * flag, a close flag and a toast message. It creates its models by reflection so each model is
 * bound to this view model.
 */
package cn.galmevia.autoparking.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class BaseViewModel extends AndroidViewModel {
    public MutableLiveData<Boolean> waitUiLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> closeLiveData = new MutableLiveData<>();
    public MutableLiveData<String> toastLiveData = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
        // Seeded so observers see false, false and an empty message before any request runs.
        closeLiveData.setValue(false);
        waitUiLiveData.setValue(false);
        toastLiveData.setValue("");
    }

    /**
     * Needs a public constructor taking exactly BaseViewModel; any reflection failure is printed
     * and yields null.
     */
    protected <T extends BaseModel> T getModel(Class<T> cls) {
        try {
            return cls.getConstructor(BaseViewModel.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showToast(String msg) {
        toastLiveData.setValue(msg);
    }

    public void showLoadingDialog() {
        waitUiLiveData.setValue(true);
    }

    public void hideLoadingDialog() {
        waitUiLiveData.setValue(false);
    }

    public void finish() {
        closeLiveData.setValue(true);
    }
}
