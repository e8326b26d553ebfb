/*
 * Pairs the main screen's view and presenter. The view shows the menu list and launches activities
 * by class; the presenter supplies the data and handles taps by position.
 */
package com.brarero.otdr_5000.module.main;

import com.dalrevex.sdk_fho5000.BasePersenter;
import com.dalrevex.sdk_fho5000.BaseView;

import java.util.List;

public interface MainContract {
    interface View extends BaseView<Persenter> {


        void startActivity(Class c);

        void setAdapter2(List<TitleDTO> arr);
    }

    interface Persenter extends BasePersenter {
        void onClick(int pos);

        void setData();
    }
}
