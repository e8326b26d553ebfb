/*
 * Pairs the home screen's presenter and view. The presenter supplies the list and handles row
 * clicks, and the view shows the list and opens screens.
 */
package com.brarero.otdr.module.main;

import com.dalrevex.sdk.BasePersenter;
import com.dalrevex.sdk.BaseView;

import java.util.List;

public interface MainContract {
    interface Persenter extends BasePersenter {

        void setData();

        void onClick(int position);
    }

    interface View extends BaseView<Persenter> {
        void startActivity(Class cls);

        void setAdapter2(List<TitleDTO> titleDTOS);

    }
}
