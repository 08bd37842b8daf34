package calculator

class Token(text: String) {

    private var text: String = text
        private set

    fun append(input: String): Boolean { // returns false if unable to append the incoming text
        // Refuses once the text is 16 characters long, or once it holds 8 digits after the point,
        // so "1.12345678" takes no more digits.
        if (text.length >= 16) return false
        val index = text.indexOf(".")
        if (index != -1 && text.length - index > 8) return false
        text += input
        return true
    }

    fun display(): String {
        return if (isOperator())
            text
        else // for numbers, add commas between groups of digits in the integer part
            ExpressionEvaluator.formatDisplay(text)
    }

    fun getText(): String {
        return text
    }

    fun hasDecimal(): Boolean = text.contains(".")

    /**
     * A signed number such as "-5", from a collapsed result, is not an operator.
     */
    fun isOperator(): Boolean = text == "÷" || text == "×" || text == "-" || text == "+"

    fun deleteLast(): Boolean { // returns true if deleted
        // A single character is cleared rather than shortened, and true tells the caller to drop
        // the token.
        if (text.isEmpty() || text.length == 1) {
            text = ""
            return true;
        }
        text = text.substring(0, text.length - 1)
        return false;
    }

    fun setText(value: String) {
        this.text = value
    }
}
