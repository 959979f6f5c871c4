/*
 * Shows the installed non-system apps so the user can pick one, whose package name is stored under
 * the "appName" preference key. On create it sets up the toolbar, banner ad and empty view, then
 * scans packages on an IO coroutine and switches to the main thread to bind the adapter and hide
 * the progress overlay. Picking an app or pressing clear writes the preference and closes the
 * screen. The coroutine scope lives as long as the activity and is cancelled in onDestroy.
 */
package com.cyvelia.autobluetoothconnect.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import butterknife.OnClick
import com.common.module.storage.AppPref
import com.common.module.view.CustomRecyclerView
import com.cyvelia.autobluetoothconnect.R
import com.cyvelia.autobluetoothconnect.adapter.AppListAdapter
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener
import com.cyvelia.autobluetoothconnect.model.AppListModel
import com.cyvelia.autobluetoothconnect.utils.AdLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity acts as its own presenter, since createPresenter returns this, and as the adapter's
 * selection listener.
 */
class AllApplicationsActivity : BaseActivity(), AppListAdapter.OnAppSelectedListener, RefreshListener {
    override fun getLayoutId(): Int
        = R.layout.activity_all_applications

    override fun createPresenter(): RefreshListener
        = this

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AllApplicationsActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Set only when the background scan ends; onAppSelected reads it, which can only happen after
     * the adapter exists, and that is created after this assignment.
     */
    private lateinit var appList: List<AppListModel>
    private lateinit var appListAdapter: AppListAdapter
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initialize()
    }

    private fun initialize() {
        setupToolbar()
        AdLoader.loadBannerAd(findViewById(R.id.rlAds), this)
        setupRecycler()

        // Load the installed apps in the background, then bind them on the main thread
        scope.launch {
            // Assigned on the IO thread before the switch to Main, so the list is complete by the
            // time it is bound.
            appList = loadInstalledApps()
            withContext(Dispatchers.Main) {
                setupAdapter(appList)
            }
        }
    }

    private fun setupToolbar() {
        setupStatusBar()
        // Top padding equal to the status bar height keeps the toolbar content from overlapping
        // the status bar.
        findViewById<Toolbar>(R.id.tbMain).setPadding(0,
            getStatusBarHeight(this@AllApplicationsActivity), 0, 0)
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle).text =
            getString(R.string.applications)
        findViewById<AppCompatImageView>(R.id.ivEnd).setImageResource(R.drawable.ic_back)
        findViewById<AppCompatImageView>(R.id.ivEnd).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvClear).visibility = View.VISIBLE
    }

    private fun setupRecycler() {
        findViewById<CustomRecyclerView>(R.id.rvAppList).setEmptyView(findViewById<View>(R.id.llEmptyViewMain))
        findViewById<CustomRecyclerView>(R.id.rvAppList).setEmptyData("No Apps Found", R.drawable.ic_empty_view, false)
    }

    private fun setupAdapter(list: List<AppListModel>) {
        appListAdapter = AppListAdapter(this, list, this)
        findViewById<CustomRecyclerView>(R.id.rvAppList).adapter = appListAdapter
        // The progress overlay stays visible until the first adapter is attached.
        findViewById<RelativeLayout>(R.id.rlProgressDialog).visibility = View.GONE

        // The empty view is shown explicitly here in addition to being registered with the
        // recycler in setupRecycler.
        if (list.isEmpty()) {
            findViewById<View>(R.id.llEmptyViewMain).visibility = View.VISIBLE
        }
    }

    private fun isSystemApp(pInfo: PackageInfo): Boolean {
        // Tests the FLAG_SYSTEM bit: any nonzero result after masking marks the app as system, and
        // loadInstalledApps leaves it out.
        return (pInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
    }

    private fun loadInstalledApps(): List<AppListModel> {
        val list: MutableList<AppListModel> = ArrayList<AppListModel>()
        val pm: PackageManager = packageManager
        val packs: List<PackageInfo> = pm.getInstalledPackages(0)
        for (pack in packs) {
            if (!isSystemApp(pack)) {
                val appname = pack.applicationInfo.loadLabel(pm).toString()
                val icon = pack.applicationInfo.loadIcon(pm)
                val packageName = pack.applicationInfo.packageName
                // When nothing is stored, the default "no app is selected" string is returned,
                // which matches no real package name, so every entry starts unselected.
                val isSelected = AppPref.getInstance(this).getValue("appName", getString(R.string.no_app_is_selected)) == packageName
                list.add(AppListModel(icon, appname, packageName, isSelected))
            }
        }

        return list
    }

    override fun onAppSelected(position: Int, model: AppListModel?) {
        model?.let {
            // Clearing every flag before setting the chosen one keeps at most one entry selected.
            appList.forEach { it.isSelected = false }
            it.isSelected = true
            AppPref.getInstance(this).setValue("appName", it.packageName)
            appListAdapter.setApps(appList)

            finish()
        }
    }

    @OnClick(R.id.ivEnd, R.id.tvClear)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.ivEnd -> {
                onBackPressed()
            }
            R.id.tvClear -> {
                // Storing the placeholder string means the next scan marks no app as selected.
                AppPref.getInstance(this).setValue("appName", getString(R.string.no_app_is_selected))
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending scan from binding its result after the activity is destroyed.
        scope.cancel()
    }

    override fun refresh() {
        // Refreshing reloads only the banner ad, not the app list.
        AdLoader.loadBannerAd(findViewById(R.id.rlAds), this)
    }

}
