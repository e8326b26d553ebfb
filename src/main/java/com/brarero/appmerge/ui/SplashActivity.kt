/*
 * Launch screen that waits 300 ms on the main thread, then picks the first real screen. It
 * finishes itself so back does not return here.
 */
package com.brarero.appmerge.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.brarero.appmerge.MainActivity
import com.brarero.appmerge.R
import com.brarero.appmerge.application.MyApplication

class SplashActivity:AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_splash)
        Handler(Looper.getMainLooper()).postDelayed({
            // With exactly one module the app skips MainActivity and routes straight to
            // "/<module>/main", passing the app name. Any other count, zero included, opens
            // MainActivity.
            if (MyApplication.getInstance().moduleList.size==1){
                val name =resources.getString(R.string.main_app_name)
                ARouter.getInstance()
                    .build("/" + MyApplication.getInstance().moduleList.get(0) + "/main")
                    .withString("name",name).navigation()
            }else{
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        }, 300)
    }
}
