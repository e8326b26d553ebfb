/*
 * Presenter for the main menu. It builds a fixed list of three entries, hands it to the view for
 * display, and turns a tapped position into launching that entry's activity.
 */
package com.brarero.otdr_5000.module.main;

import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.module.otdr.OTDRDetailsActivity;
import com.brarero.otdr_5000.module.otdr.SorFileActivity;
import com.brarero.otdr_5000.module.transfer.TransFilesActivity;

import java.util.ArrayList;
import java.util.List;

public class MainPersenter implements MainContract.Persenter {
    private MainContract.View view;
    private List<TitleDTO> titleDTOS = new ArrayList<>();

    public MainPersenter(MainContract.View view) {
        this.view = view;
        // Registers with the view first, then fills the list in the constructor so setData can be
        // called straight away.
        view.setPersenter(this);
        initList();
    }

    private void initList() {
        titleDTOS.add(new TitleDTO(R.mipmap.fho5000_icon_otdr, R.string.fho5000_title_otdr, OTDRDetailsActivity.class));
        titleDTOS.add(new TitleDTO(R.mipmap.fho5000_icon_read, R.string.fho5000_title_read, SorFileActivity.class));
        titleDTOS.add(new TitleDTO(R.mipmap.fho5000_icon_trans_files, R.string.fho5000_title_trans_file, TransFilesActivity.class));
    }

    @Override
    public void start() {

    }

    @Override
    public void setData() {
        view.setAdapter2(titleDTOS);
    }

    @Override
    public void detach() {

    }

    @Override
    public void onClick(int pos) {
        // pos indexes the same list instance handed to the adapter, so 0 opens
        // OTDRDetailsActivity, 1 SorFileActivity and 2 TransFilesActivity.
        view.startActivity(titleDTOS.get(pos).activity);
    }
}
