package calculator

/**
 * Holds the typed expression as a list of tokens in which numbers and operators alternate, and
 * calls the listener after each change to the list.
 */
class Calculator {

    private val items by lazy { createList() }
    private var listener: (() -> Unit)? = null

    private fun createList(): MutableList<Token> = ArrayList<Token>()
    private fun notifyListener() {
        listener?.invoke()
    }

    fun appendDigit(digit: String) {
        if (items.isEmpty()) {
            items.add(Token(digit))
            notifyListener()
        } else {
            val lastItem = items.last()
            if (lastItem.isOperator()) {
                items.add(Token(digit))
                notifyListener()
            } else {
                // Notifies only when the token accepted the digit, because Token.append refuses
                // input past its length limits.
                if (lastItem.append(digit))
                    notifyListener()
            }
        }
    }

    fun collapse() {
        // Evaluated without grouping commas so the result can be parsed and extended as a plain
        // number. An empty result, from an empty list or a trailing division by zero, leaves one
        // token with empty text.
        val currentValue = evaluate(addCommas = false)
        items.clear()
        items.add(Token(currentValue))
        notifyListener()
    }

    fun appendOperator(operator: String) {
        if (items.isEmpty()) {
            // Any other operator typed first is ignored.
            if (operator == "-") {
                // create a [0, -] if the first key pressed is an operator and it is a minus sign
                items.add(Token("0"))
                items.add(Token(operator))
                notifyListener()
            }
            return
        }

        val lastItem = items.last()
        // A second operator in a row replaces the previous one, so 5 + then × gives 5 ×.
        if (lastItem.isOperator()) {
            lastItem.setText(operator)
            notifyListener()
        } else {
            items.add(Token(operator))
            notifyListener()
        }
    }

    fun appendDecimal() {
        if (items.isEmpty()) {
            items.add(Token("0."))
            notifyListener()
        } else {
            val lastItem = items.last()
            if (lastItem.isOperator()) {
                items.add(Token("0."))
                notifyListener()
            }
            else {
                if (lastItem.hasDecimal()) {
                    // does nothing if the number already has a decimal point
                }
                else {
                    if (lastItem.getText().isEmpty()) lastItem.setText("0.") else lastItem.append(".")
                    notifyListener()
                }
            }
        }
    }

    fun clear2() {
        if (items.isEmpty()) return // does not send notification if the list is already empty

        items.clear()
        notifyListener()
    }

    fun backspace() {
        if (items.isEmpty()) return // does not send notification if the list is already empty

        val lastItem = items.last()
        // deleteLast returns true once the token is emptied, so the empty token is dropped from
        // the list.
        if (lastItem.deleteLast()) {
            items.remove(lastItem)
        }
        notifyListener()
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun getExpression(): String {
        var exp = ""
        // Numbers are shown with grouped integer digits, and operators are shown as typed.
        items.forEach { token -> exp += token.display() }
        return exp
    }

    fun evaluate(addCommas: Boolean = true): String {
        val items = this.items
        if (items.size > 0) {
            var equation = ""
            items.forEachIndexed { index, token ->
                if (index < items.size - 1 || !token.isOperator()) {
                    equation += token.getText() // ignore the last item if it is an operator
                }
            }

            if (ExpressionEvaluator.isDivideByZero(equation))
                return ""  // just return if any division has a zero divisor

            val value = ExpressionEvaluator.evaluate(equation)

            // return the result
            if (addCommas && value.isNotEmpty())
                return ExpressionEvaluator.groupDigits(value)

            return value

        } else
            return ""
    }
}
