/*
 * Previews and edits a lock-screen skin, showing a background image in a crop view and a live
 * pattern board or number pad drawn with the skin's board style or color. start() puts the skin
 * and a page flag into the intent. onCreate reads the extras, wires the buttons, then
 * onCreateContent chooses between a fixed default background and the crop view, and between the
 * number pad and the pattern board. Confirming a custom skin crops the image, saves the image
 * matrix, applies the skin and finishes, while style and color callbacks update skinPrefab and the
 * preview in place.
 */
package com.alvato.vault.ui.theme.club

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.analytics.AnalyticsHelper
import app.media3.AppFileUtils
import app.prefs.AppSettings
import app.resources.DrawableIds
import app.resources.StringIds
import app.skin.SkinPrefab
import app.ui.binding.PreviewEditorBinding
import app.util.ResourceUtils
import com.blankj.utilcode.util.ScreenUtils
import com.alvato.support.ucrop.callback.BitmapCropCallback
import com.alvato.support.ucrop.view.transform.ImageTransformListener
import com.alvato.vault.common.SkinPrefabWrap
import com.alvato.vault.modules.lock.core.NumberWidgetView
import com.alvato.vault.modules.lock.core.PatternBoardView
import org.json.JSONArray
import org.json.JSONException

class ThemeEditorActivity : SkinEditBaseActivity(), View.OnClickListener, ImageTransformListener {

    companion object {

        fun start(
            context: Context,
            skinPrefab: SkinPrefab,
            isLaunchPage: Boolean
        ) {
            // The skin travels wrapped in SkinPrefabWrap under "EXTRA_DATA", and the boolean goes
            // under "EXTRA_SECRET_PAGE".
            val intent = Intent(context, ThemeEditorActivity::class.java)
            intent.putExtra("EXTRA_SECRET_PAGE", isLaunchPage)
            intent.putExtra("EXTRA_DATA", SkinPrefabWrap(skinPrefab))
            context.startActivity(intent)
        }
    }

    private lateinit var binding: PreviewEditorBinding

    private fun logPageView() {
        AnalyticsHelper.logEvent(this, "theme_editor_pv")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PreviewEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ResourceUtils.setupWindow(this)

        // This must run before onCreateContent, which reads skinPrefab to decide what to show.
        readIntentExtras()
        initBackClick()
        initClickListeners()

        onCreateContent()
        logPageView()
    }

    private fun initClickListeners() {
        binding.rotateButton.setOnClickListener(this)
        binding.btnBoardColor.setOnClickListener(this)
        binding.resetButton.setOnClickListener(this)
    }

    private fun initBackClick() {
        binding.mirrorButton.setOnClickListener(this)
    }

    /**
     * mirrorButton acts as back. rotateButton confirms: default skins are applied at once with no
     * crop, and any other skin goes through onPatternInput, which crops first. resetButton opens
     * BoardStyleActivity.
     */
    override fun onClick(v: View) {
        if (v == binding.mirrorButton) {
            onBackPressed()
        } else if (v == binding.rotateButton) {
            if (skinPrefab.isDefaultType) {
                applySkinAndFinish()
            } else {
                onPatternInput()
            }
        } else if (v == binding.resetButton) {
            BoardStyleActivity.start(
                this,
                16,
                isSecretPage
            )

        } else if (v == binding.btnBoardColor) {
            showColorPickerDialog()
        }
    }


    /**
     * These ImageTransformListener callbacks are required by the interface but left empty, so
     * scale, angle and load events cause no reaction here.
     */
    override fun onScaleChanged(currentScale: Float) {

    }

    override fun onAngleChanged(currentAngle: Float) {

    }

    override fun onLoadComplete() {

    }

    override fun onLoadFailure(e: java.lang.Exception) {

    }

    // The saved matrix is a JSON array holding the 9 matrix values
    override fun restoreImageMatrix() {
        val matrixConfigPath = skinPrefab.getMatrixPath(this)
        try {
            // A missing file becomes "", which JSONArray rejects with a JSONException caught
            // below, so the image keeps its current matrix.
            val values = AppFileUtils.readTextFromPath(matrixConfigPath) ?: ""
            val json = JSONArray(values)
            // An array of any other length is ignored, so setValues never receives a short or long
            // array.
            if (json.length() != 9) {
                return
            }
            val matrixValues = FloatArray(9)
            for (i in 0 until json.length()) {
                matrixValues[i] = json.getDouble(i).toFloat()
            }
            val matrix = Matrix()
            matrix.setValues(matrixValues)
            // The matrix is posted to the view's message queue rather than set directly, so it is
            // applied on the UI thread after pending work.
            binding.cropImageView.post({ applyImageMatrix(matrix) });
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun applyImageMatrix(matrix: Matrix) {
        binding.cropImageView.imageMatrix = matrix
    }

    override fun onPatternInput() {
        super.onPatternInput()
        startCrop()
    }

    /**
     * The crop runs asynchronously and reports through the callback. The loading dialog is
     * dismissed on both success and failure.
     */
    private fun startCrop() {
        showLoading(getString(StringIds.loadingMessage), false)
        val callback: BitmapCropCallback = object : BitmapCropCallback {
            override fun onSuccess(
                outputPath: String,
                cropOffsetX: Int,
                cropOffsetY: Int,
                imageWidth: Int,
                imageHeight: Int
            ) {
                // The matrix is saved only after a successful crop and before finishing. On
                // failure the activity stays open with nothing saved.
                saveImageMatrix(binding.cropImageView.imageMatrix)
                dismissLoading()
                applySkinAndFinish()
            }

            override fun onFailure(t: Throwable) {
                dismissLoading()
            }
        }
        binding.cropImageView.cropAndSaveImage(callback)
    }

    /**
     * Configures the crop view to produce a screen-shaped image. For example, a 1080x2340 screen
     * gives an aspect ratio of about 0.4615 and caps the output at 1080 by 2340 pixels. The bitmap
     * limit 2 * 1024 * 1024 is 2097152.
     */
    override fun onNumberInput() {
        super.onNumberInput()
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()

        binding.cropImageView.setTransformImageListener(this)
        binding.cropImageView.setMaxBitmapSize(2 * 1024 * 1024)
        binding.cropImageView.setImageToWrapCropBoundsAnimDuration(300)
        binding.cropImageView.setTargetAspectRatio(screenWidth.toFloat() / screenHeight.toFloat())
        binding.cropImageView.setMaxResultImageSizeX(screenWidth)
        binding.cropImageView.setMaxResultImageSizeY(screenHeight)
        binding.cropImageView.setImagePath(
            skinPrefab.getSrcPicFilePath(this), skinPrefab.getSrcPicPath(this)
        )
    }

    /**
     * The color is always stored on the skin, but the preview is repainted only when no board
     * style is set, because a style replaces the tint.
     */
    override fun onHexColorChanged(hexColor: String) {
        super.onHexColorChanged(hexColor)
        skinPrefab.boardColor = hexColor
        if (skinPrefab.isBoardStyleNone) {
            patternBoardView?.let { it.showDefaultBoard(skinPrefab.boardColorInt) }
            numberWidgetView?.applyTint(skinPrefab.boardColorInt)
        }
    }

    /**
     * value is stored as the board style. The color button is shown only when the style is none,
     * and each branch refreshes whichever preview view exists.
     */
    override fun onResultValue(value: Int) {
        super.onResultValue(value)

        skinPrefab.boardStyle = value
        if (skinPrefab.isBoardStyleNone) {
            binding.btnBoardColor.visibility = View.VISIBLE
            numberWidgetView?.applyTint(skinPrefab.boardColorInt)
            patternBoardView?.let { it.showDefaultBoard(skinPrefab.boardColorInt) }
        } else {
            binding.btnBoardColor.visibility = View.GONE
            numberWidgetView?.applyBoardStyle(skinPrefab.boardStyle)
            patternBoardView?.onPatternChanged(skinPrefab.boardStyle)
        }
    }

    /**
     * Default skins show a fixed drawable and hide the crop view. Other skins show the crop view,
     * which onNumberInput configures and loads.
     */
    override fun onCreateContent() {
        super.onCreateContent()
        if (skinPrefab.isDefaultType) {
            binding.backgroundView.visibility = View.VISIBLE
            binding.backgroundView.setImageResource(DrawableIds.defaultSkinBackground)
            binding.cropImageView.visibility = View.GONE
        } else {
            binding.backgroundView.visibility = View.GONE
            binding.cropImageView.visibility = View.VISIBLE
            onNumberInput()
        }

        // Preview the number pad or the pattern board, depending on the lock type in use
        if (AppSettings.hasNumberLockPassword()) {
            onPrepareEdit()
        } else {
            onEditReset()
        }
    }

    override fun onEditReset() {
        super.onEditReset()
        // Each call adds another PatternBoardView to lockBoardPreview without removing earlier
        // ones, and stores it so later style and color changes reach it.
        val view = PatternBoardView(this)
        patternBoardView = view
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        binding.lockBoardPreview.addView(view, lp)

        if (skinPrefab.isBoardStyleNone) {
            binding.btnBoardColor.visibility = View.VISIBLE
            view.showDefaultBoard(skinPrefab.boardColorInt)
        } else {
            binding.btnBoardColor.visibility = View.GONE
            view.onPatternChanged(skinPrefab.boardStyle)
        }
    }

    override fun onPrepareEdit() {
        super.onPrepareEdit()
        // Mirrors onEditReset for the number pad. Here the view is added without explicit layout
        // params.
        val view = NumberWidgetView(this)
        numberWidgetView = view
        binding.lockBoardPreview.addView(view)

        if (skinPrefab.isBoardStyleNone) {
            binding.btnBoardColor.visibility = View.VISIBLE
            view.applyTint(skinPrefab.boardColorInt)
        } else {
            binding.btnBoardColor.visibility = View.GONE
            view.applyBoardStyle(skinPrefab.boardStyle)
        }
    }
}
