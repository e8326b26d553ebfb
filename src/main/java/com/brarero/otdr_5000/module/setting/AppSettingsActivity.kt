/*
 * Shows the app settings screen: it inflates the view binding, makes the toolbar the action bar
 * with a back arrow, and opens the app update screen when the app row is tapped.
 */
package com.brarero.otdr_5000.module.setting

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.brarero.app_upgrade.AppUpdateActivity
import com.brarero.otdr_5000.R
import com.brarero.otdr_5000.databinding.Fho5000ActivityAppSettingsBinding

class AppSettingsActivity : AppCompatActivity() {
    lateinit var mBinding: Fho5000ActivityAppSettingsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = Fho5000ActivityAppSettingsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initView()
    }

    fun initView() {
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        mToolbar.title = resources.getString(R.string.fho5000_setting)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true);
        supportActionBar!!.setHomeButtonEnabled(true);

        mBinding.llApp.setOnClickListener {
            startActivity(Intent(this, AppUpdateActivity().javaClass))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        // The home item finishes the activity, and the item is still passed to the default
        // handling, whose result is returned.
        return super.onOptionsItemSelected(item)
    }
}
