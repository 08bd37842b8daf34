/*
 * Provides a lock-screen keypad with ten digit buttons and three control buttons, and passes each
 * tap to the listener inherited from VibrationBoardView. onInitContext inflates the layout, wires
 * the control buttons, collects the digit buttons and then calls refreshBoard. refreshBoard gives
 * the buttons digits 0–9, shuffled when randomBoard is set, and draws them one of two ways: themed
 * icons when boardStyle is non-zero, or cells of a shared tile bitmap when it is zero. onKeyDown
 * switches to a style and clears the tint, while onKeyUp returns to style 0 with a tint.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.LockKeypadBinding
import app.resources.DrawableRes2 as DrawableRes
import app.theme.ThemeResources

class NumberBoardView : VibrationBoardView {
    private lateinit var binding: LockKeypadBinding
    /**
     * Decoded on first access and shared by all ten buttons, each of which draws only its own cell
     * of the strip.
     */
    private val tileBitmap: Bitmap by lazy { BitmapFactory.decodeResource(context.resources, DrawableRes.NUMBER_TILES) }
    private val buttons: MutableList<NumberButton> by lazy { mutableListOf() }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        binding = LockKeypadBinding.inflate(LayoutInflater.from(context), this, true)

        // Each button is mapped to one listener callback: stealth calls onPasswordComplete, back
        // page calls onDigitsCleared, a backspace tap calls onPatternStart and a backspace long
        // press calls onPatternReset.
        binding.btnStealthMode.setSelectableBackground()
        binding.btnStealthMode.setOnClickListener {
            this.listener?.onPasswordComplete()
        }
        binding.btnBackPage.setOnClickListener {
            this.listener?.onDigitsCleared()
        }
        binding.btnBackspace.setOnClickListener {
            this.listener?.onPatternStart()
        }
        binding.btnBackspace.setOnLongClickListener {
            this.listener?.onPatternReset()
            // Returning true consumes the long press, so the plain click handler does not also
            // fire.
            true
        }
        // Exactly ten buttons are added, and resetTint, refreshBoard and setTintColor all index 0
        // until 10 into this list.
        buttons.add(binding.digitButton3)
        buttons.add(binding.digitButton4)
        buttons.add(binding.digitButton5)
        buttons.add(binding.digitButton6)
        buttons.add(binding.digitButton7)
        buttons.add(binding.digitButton8)
        buttons.add(binding.digitButton9)
        buttons.add(binding.digitButton10)
        buttons.add(binding.digitButton11)
        buttons.add(binding.digitButton12)

        // This must run after the list is filled, because it indexes buttons.
        refreshBoard()
    }

    override fun resetTint() {
        super.resetTint()
        for (i in 0 until 10) {
            // White is the no-tint value, so NumberButton removes its paint filter.
            buttons[i].setTintColor(Color.WHITE)
        }
        binding.btnStealthMode.clearColorFilter()
        binding.btnBackPage.clearColorFilter()
        binding.btnBackspace.clearColorFilter()
    }

    override fun refreshBoard() {
        super.refreshBoard()

        // Unshuffled, button i enters digit i; with randomBoard a shuffle such as [7, 2, …] makes
        // the first button enter 7.
        val ids = mutableListOf<Int>()
        for (i in 0 until 10) {
            ids.add(i)
        }
        if (randomBoard) {
            ids.shuffle()
        }

        // Zero means plain tile drawing, and any other value is passed to ThemeResources to pick
        // icons.
        val isDrawStyled = boardStyle != 0
        for (i in 0 until 10) {
            val button = buttons[i]
            button.number = ids[i]
            if (isDrawStyled) {
                // Passing no bitmap turns off tile drawing and makes the background transparent,
                // so only the themed icon shows.
                button.setTileBitmap()
                button.setImageResource(ThemeResources.getStyledIconRes(button.number, boardStyle))
            } else {
                button.setTileBitmap(tileBitmap)
                button.setSelectableBackground()
                // The image is cleared so that only the tile cell drawn in onDraw appears.
                button.setImageDrawable(null)
            }
            // The handler reads button.number when tapped, so after a reshuffle it reports the
            // digit the button now shows.
            button.setOnClickListener {
                this.vibrate()
                this.listener?.onDigitAdded(button.number)
            }
        }

        if (isDrawStyled) {
            binding.btnBackPage.clearBackground()
            binding.btnBackPage.setImageResource(ThemeResources.getLargeIconRes(boardStyle))

            binding.btnBackspace.clearBackground()
            binding.btnBackspace.setImageResource(ThemeResources.getSmallIconRes(boardStyle))
        } else {
            binding.btnBackPage.setSelectableBackground()
            binding.btnBackPage.setImageResource(DrawableRes.BACK_PAGE_ICON)

            binding.btnBackspace.setSelectableBackground()
            binding.btnBackspace.setImageResource(DrawableRes.BACKSPACE_ICON)
        }
    }

    override fun onKeyDown(boardStyle: Int) {
        super.onKeyDown(boardStyle)
        // The style is stored before refreshBoard runs, because refreshBoard reads it to choose
        // themed icons.
        this.boardStyle = boardStyle
        resetTint()
        refreshBoard()
    }

    override fun onKeyUp(tintColor: Int) {
        super.onKeyUp(tintColor)
        // Resetting to 0 makes the following refreshBoard restore tile drawing and the default
        // control icons.
        this.boardStyle = 0
        this.setTintColor(tintColor)
        refreshBoard()
    }

    fun showStealthButton() {
        binding.btnStealthMode.visibility  = VISIBLE
        binding.btnBackPage.visibility = GONE
    }

    fun setBackspaceEnable(isEnable: Boolean) {
        binding.btnBackspace.isEnabled = isEnable
    }

    fun setStealthMode(value: Boolean) {
        if (value) {
            binding.btnStealthMode.setImageResource(DrawableRes.STEALTH_ON_ICON)
        }else {
            binding.btnStealthMode.setImageResource(DrawableRes.STEALTH_OFF_ICON)
        }
    }

    override fun setTintColor(color: Int) {
        super.setTintColor(color)

        // White returns early, so existing colour filters stay in place; resetTint is what clears
        // them.
        if (color == Color.WHITE) return

        for (i in 0 until 10) {
            buttons[i].setTintColor(color)
        }
        binding.btnStealthMode.setColorFilter(color)
        binding.btnBackPage.setColorFilter(color)
        binding.btnBackspace.setColorFilter(color)
    }
}
