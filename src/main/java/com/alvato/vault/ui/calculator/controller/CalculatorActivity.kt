/*
 * Wires a calculator keypad to a Calculator engine: each key press calls one engine method, and
 * the engine's change listener redraws the expression and a live result. A trigger on the logo
 * view calls routeToEntry instead of doing arithmetic. The companion's start launches the screen
 * with two boolean flags as extras.
 */
package com.alvato.vault.ui.calculator.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsHelper
import app.base.GuideFlowListener
import app.base.PageType
import app.ui.base2.GuardedActivity
import app.ui.binding.SecdoorScreenBinding
import app.util.applyBottomInsetPadding
import calculator.Calculator

class CalculatorActivity : GuardedActivity(), GuideFlowListener {
    private lateinit var vb: SecdoorScreenBinding
    /**
     * Built by the companion's createEngine on first access, which happens when setupViews
     * registers listeners; one instance serves every key and the redraw listener.
     */
    private val engine by lazy { createEngine() }

    companion object {
        private fun createEngine(): Calculator = Calculator()

        fun start(context: Context, lockFlow: Boolean, secretPage: Boolean) {
            val intent = Intent(context, CalculatorActivity::class.java).apply {
                putExtra("EXTRA_GOTO_LOCK", lockFlow)
                putExtra("EXTRA_GOTO_CORE", secretPage)
            }
            context.startActivity(intent)
        }
    }

    override fun getScreenMode(): PageType = PageType.BROWSER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setupViews, because every listener there
        // dereferences vb and reading a lateinit before assignment throws.
        vb = SecdoorScreenBinding.inflate(layoutInflater)
        setContentView(vb.root)

        initState()
        setupViews()
        trackPageView()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "calculator_pv")
    }


    private fun setupViews() {
        vb.boardView.applyBottomInsetPadding()

        // textRow4 through textRow13 map in order to digits 0 through 9, so a view's number minus
        // four gives its digit, for example textRow9 gives 5.
        vb.textRow4.setOnClickListener { engine.appendDigit("0") }
        vb.textRow5.setOnClickListener { engine.appendDigit("1") }
        vb.textRow6.setOnClickListener { engine.appendDigit("2") }
        vb.textRow7.setOnClickListener { engine.appendDigit("3") }

        vb.textRow8.setOnClickListener { engine.appendDigit("4") }
        vb.textRow9.setOnClickListener { engine.appendDigit("5") }
        vb.textRow10.setOnClickListener { engine.appendDigit("6") }
        vb.textRow11.setOnClickListener { engine.appendDigit("7") }

        vb.textRow12.setOnClickListener { engine.appendDigit("8") }
        vb.textRow13.setOnClickListener { engine.appendDigit("9") }

        vb.textRow1.setOnClickListener { engine.appendDecimal() }
        vb.textRow2.setOnClickListener { engine.collapse() }
        vb.actionButton.setOnClickListener { engine.backspace() }
        // Returning true consumes the long press, so holding the button calls clear2 without the
        // click listener also calling backspace.
        vb.actionButton.setOnLongClickListener {
            engine.clear2()
            true
        }

        vb.subtitleText.setOnClickListener { engine.appendOperator("÷") }
        vb.detailText.setOnClickListener { engine.appendOperator("×") }
        vb.statusText.setOnClickListener { engine.appendOperator("-") }
        vb.titleText.setOnClickListener { engine.appendOperator("+") }

        // Refresh the expression and the live result whenever the input changes
        engine.setListener {
            vb.textRow3.text = engine.getExpression()
            val result = engine.evaluate()
            // An empty evaluation blanks the result row; otherwise the value is prefixed, so a
            // result of 12 shows as "= 12".
            vb.textRow14.text = if (result.isEmpty()) "" else "= $result"
        }

        vb.logoView.setOnTriggerListener {
            routeToEntry()
        }

    }

    private fun initState() {

    }

}
