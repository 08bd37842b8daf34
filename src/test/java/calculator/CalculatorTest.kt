/*
 * Drives Calculator key by key and checks what evaluate returns: operator precedence,
 * left-to-right subtraction, comma digit grouping, and an empty result when a division by zero
 * happens anywhere in the expression.
 */
package calculator

import org.junit.Assert.assertEquals
import org.junit.Test

class CalculatorTest {

    /**
     * Each character is one key press: the four operator signs, '.' for the decimal key, and any
     * other character as a digit.
     */
    private fun type(keys: String): Calculator {
        val calculator = Calculator()
        for (key in keys) {
            when (key) {
                '+', '-', '×', '÷' -> calculator.appendOperator(key.toString())
                '.' -> calculator.appendDecimal()
                else -> calculator.appendDigit(key.toString())
            }
        }
        return calculator
    }

    @Test
    fun multiplicationAndDivisionBindBeforeAdditionAndSubtraction() {
        assertEquals("14", type("2+3×4").evaluate())
        // 8-3-2 gives 3 only when worked left to right as (8-3)-2; grouping from the right would
        // give 7.
        assertEquals("3", type("8-3-2").evaluate())
        assertEquals("-10", type("2-3×4").evaluate())
    }

    @Test
    fun groupsIntegerDigitsInDisplayAndResult() {
        val calculator = type("1234567+1")
        assertEquals("1,234,567+1", calculator.getExpression())
        assertEquals("1,234,568", calculator.evaluate())
    }

    @Test
    fun divisionByZeroGivesEmptyResult() {
        assertEquals("", type("5÷0").evaluate())
        assertEquals("", type("8÷0+1").evaluate())
        // 5÷0.5 shows that a divisor starting with 0 counts as zero only when its whole value is
        // zero.
        assertEquals("10", type("5÷0.5").evaluate())
    }
}
