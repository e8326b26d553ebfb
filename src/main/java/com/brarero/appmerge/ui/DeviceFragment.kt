/*
 * Shows the selected devices in a grid and routes a tapped item to its module's main screen.
 * onCreateView inflates the binding and wires the adapter. The adapter shares dataList with the
 * fragment, so updateSelectDevice only refills that list and notifies. An empty list swaps the
 * grid for an add prompt, whose button asks MainActivity to open its drawer.
 */
package com.brarero.appmerge.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.brarero.appmerge.MainActivity
import com.brarero.appmerge.adapter.DeviceItemAdapter
import com.brarero.appmerge.databinding.MainFragmentDeviceBinding
import com.brarero.appmerge.model.DeviceItemModel

class DeviceFragment : Fragment() {
    private var adapter: DeviceItemAdapter? = null
    private lateinit var mBinding: MainFragmentDeviceBinding
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place, never
     * reassigned.
     */
    private var dataList: MutableList<DeviceItemModel> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = MainFragmentDeviceBinding.inflate(layoutInflater)
        initView()
        return mBinding.root
    }

    private fun initView() {
        adapter = DeviceItemAdapter(requireContext(), dataList)

        adapter!!.setItemOnClick(object : DeviceItemAdapter.ItemOnClick {
            override fun click(position: Int) {
                // Route is "/" + deviceModule + "/main", so module "x" gives "/x/main".
                ARouter.getInstance()
                    .build("/" + dataList[position].deviceModule + "/main")
                    .withString("name", dataList[position].deivceName).navigation()

            }
        })
        ClickUtils.applyPressedViewAlpha(mBinding.ivAdd, 0.3f)
        mBinding.ivAdd.setOnClickListener {
            (activity as MainActivity).showDrawLayout() }

        mBinding.gvList.adapter = adapter
    }

    /**
     * Call only after onCreateView, because adapter and mBinding are set there.
     */
    fun updateSelectDevice(mUpdateList: List<DeviceItemModel>) {
        dataList.clear()
        dataList.addAll(mUpdateList)
        adapter!!.notifyDataSetChanged()
        if (dataList.size == 0) {
            mBinding.llAdd.visibility = View.VISIBLE
            mBinding.gvList.visibility = View.GONE
        } else {
            mBinding.llAdd.visibility = View.GONE
            mBinding.gvList.visibility = View.VISIBLE
        }
    }
}
