/*
 * Supplies the home menu. A fixed list of three TitleDTO entries is built in the constructor and
 * pushed to the view by setData, and a clicked row position is mapped to its entry's activity
 * class.
 */
package com.brarero.otdr.module.main;

import com.brarero.otdr.R;
import com.brarero.otdr.module.otdr.OTDRDetailsActivity;
import com.brarero.otdr.module.otdr.SorFileActivity;
import com.brarero.otdr.module.transfer.TransFilesActivity;

import java.util.ArrayList;
import java.util.List;

public class MainPersenter implements MainContract.Persenter {


    private MainContract.View view;
    private List<TitleDTO> titleDTOS = new ArrayList<>();

    public MainPersenter(MainContract.View view) {
        this.view = view;
        // Registers itself with the view before the list is filled. MainActivity's setPersenter
        // ignores the call.
        view.setPersenter(this);
        initList();
    }

    private void initList() {
        // Insertion order fixes the row positions: 0 is OTDR details, 1 is SOR file, 2 is file
        // transfer.
        titleDTOS.add(new TitleDTO(R.mipmap.icon_otdr, R.string.title_otdr, OTDRDetailsActivity.class));
        titleDTOS.add(new TitleDTO(R.mipmap.icon_read, R.string.title_read, SorFileActivity.class));
        titleDTOS.add(new TitleDTO(R.mipmap.icon_trans_files, R.string.title_trans_file, TransFilesActivity.class));
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void setData() {
        view.setAdapter2(titleDTOS);
    }

    @Override
    public void onClick(int position) {
        // A position outside 0–2 throws IndexOutOfBoundsException.
        view.startActivity(titleDTOS.get(position).activity);
    }
}
