/*
 * Base screen for editing a skin. It loads the skin named in the launching intent, swapping in the
 * record SkinPrefabDao holds for the same skin id, and gives subclasses empty hooks for color,
 * value, pattern and number input. Edits are saved through two methods. saveImageMatrix writes the
 * image transform to the skin's matrix file. applySkinAndFinish stores the skin, marks it as
 * applied, broadcasts the change, opens the flower page and closes with RESULT_OK. Picker results
 * come back through onActivityResult and the color dialog callback.
 */
package com.alvato.vault.ui.theme.club

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import app.base.PageType
import app.media3.AppFileUtils
import app.prefs.AppBroadcasts
import app.prefs.ConfigPrefs
import app.secret.SecretBaseActivity
import app.skin.SkinPrefab
import app.skin.SkinPrefabDao
import colorpicker.ColorPickerDialogFragment
import com.alvato.vault.R
import com.alvato.vault.common.SkinPrefabWrap
import com.alvato.vault.modules.lock.core.NumberWidgetView
import com.alvato.vault.modules.lock.core.PatternBoardView
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import org.json.JSONArray
import org.json.JSONException

abstract class SkinEditBaseActivity: SecretBaseActivity() {
    companion object

    protected var patternBoardView: PatternBoardView? = null
    protected var numberWidgetView: NumberWidgetView? = null
    /**
     * Starts as SkinPrefab.defaultInstance and keeps that value when the intent has no
     * "EXTRA_DATA"; the private setter means only readIntentExtras replaces it.
     */
    protected var skinPrefab: SkinPrefab = SkinPrefab.defaultInstance
        private set

    protected open fun onHexColorChanged(hexColor: String) {

    }

    protected open fun onResultValue(value: Int) {

    }

    protected open fun onCreateContent() {

    }

    protected open fun onPrepareEdit() {

    }

    protected open fun onEditReset() {

    }

    protected override fun readIntentExtras() {
        super.readIntentExtras()

        // API 33 and later use the typed lookup and older releases the deprecated one; both give
        // null when the extra is absent, and then the early return leaves skinPrefab unchanged.
        val wrap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("EXTRA_DATA", SkinPrefabWrap::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<SkinPrefabWrap>("EXTRA_DATA")
        } ?: return
        val skin = wrap.external
        // A DAO record with this skin id takes precedence over the parceled copy; with no record,
        // the parceled skin is edited as is.
        this.skinPrefab = SkinPrefabDao.findBySkinId(skin.skinId) ?: skin
    }

    override fun getScreenMode(): PageType = PageType.IMMERSIVE

    protected open fun onPatternInput() {

    }

    protected open fun onNumberInput() {

    }

    protected open fun saveImageMatrix(imageMatrix: Matrix) {
        // An android.graphics.Matrix is 3x3, so getValues fills nine floats in row-major order.
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        try {
            val jsonArray = JSONArray()
            for (value in values) {
                jsonArray.put(value.toDouble())
            }
            val path = skinPrefab.getMatrixPath(this)
            AppFileUtils.writeStringToFile(jsonArray.toString(), path)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    protected open fun applySkinAndFinish() {
        SkinPrefabDao.update(skinPrefab)
        ConfigPrefs.setApplySkinId(skinPrefab.skinId)
        AppBroadcasts.sendThemeChanged(skinPrefab.skinId)

        // The flower page is started before finish, so it opens as this editor closes.
        showFlowerPage()

        setResult(RESULT_OK)
        finish()
    }

    protected open fun showFlowerPage() {
        val title = getString(R.string.lav_meditation)
        val description = getString(R.string.plc_panel)

        HiboardFlowerActivity.start(this, title, description, secretPage = isSecretMode())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK replies to request code 16 that carry data reach onResultValue; a
            // reply without "EXTRA_VALUE" passes 0.
            if (requestCode == 16 && data != null) {
                val value = data.getIntExtra("EXTRA_VALUE", 0)
                onResultValue(value)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected open fun showColorPickerDialog() {
        // The dialog opens at the skin's current board color, and the picked color arrives at
        // onHexColorChanged as a hex string.
        ColorPickerDialogFragment.show(
            supportFragmentManager,
            skinPrefab.boardColorInt
        )
            .setOnColorPicked {
                onHexColorChanged(it)
            }
    }
}
