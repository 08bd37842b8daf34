/*
 * Evaluates calculator expressions made of decimal numbers joined by +, -, × and ÷, and formats
 * numbers for display. evaluate rewrites the string in passes: evaluateMulDiv or evaluateAddSub
 * finds the leftmost two-operand match, computes it with BigDecimal through add2, subtract2,
 * multiply2 or divide2, and splices the result back in. All multiplication and division is reduced
 * before any addition or subtraction, which gives the usual precedence. groupDigits and
 * formatDisplay insert thousands separators, and isDivideByZero lets a caller reject a zero
 * divisor before evaluating.
 */
package calculator

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern

object ExpressionEvaluator {

    private fun evaluateAddSub(input: String): String? {
        val pattern = Pattern.compile("[-]?[\\d]+\\.?[\\d]*[+-][-]?[\\d]+\\.?[\\d]*")
        val matcher = pattern.matcher(input)

        if (matcher.find()) {
            val expression = matcher.group(0) ?: ""
            val start = matcher.start(0)
            val end = matcher.end(0)

            if (expression.contains("+")) {
                val args = expression.split("+")
                val s = add2(args[0], args[1])
                if (start <= 0 && end >= input.length - 1)
                    return s

                val s1 = input.substring(0, start)
                val s2 = input.substring(end)

                return s1 + s + s2
            }  else if (expression.contains("-")) {
                // Splitting at the last minus keeps a leading negative sign with the first
                // operand, so "-2-3" splits into "-2" and "3" and gives "-5".
                val x = expression.lastIndexOf("-")
                val args = expression.let {
                    it.substring(0, x) to it.substring(x+1)
                }
                val s = subtract2(args.first, args.second)

                if (start <= 0 && end >= input.length - 1)
                    return s

                val s1 = input.substring(0, start)
                val s2 = input.substring(end)

                return s1 + s + s2
            } else
                return ""

        } else
            return null
    }

    private fun evaluateMulDiv(input: String): String? {
        val pattern = Pattern.compile("[-]?[\\d]+\\.?[\\d]*[×÷][-]?[\\d]+\\.?[\\d]*")
        val matcher = pattern.matcher(input)

        if (matcher.find()) {
            val expression = matcher.group(0) ?: ""
            val start = matcher.start(0)
            val end = matcher.end(0)

            if (expression.contains("×")) {
                val args = expression.split("×")
                val s = multiply2(args[0], args[1])
                // For "2+3×4" the match "3×4" starts at index 2, so its result is spliced in as
                // "2+" plus "12", giving "2+12" for the next pass.
                if (start <= 0 && end >= input.length - 1)
                    return s

                val s1 = input.substring(0, start)
                val s2 = input.substring(end)

                return s1 + s + s2
            }  else if (expression.contains("÷")) {
                val args = expression.split("÷")
                val s = divide2(args[0], args[1])

                if (start <= 0 && end >= input.length - 1)
                    return s

                val s1 = input.substring(0, start)
                val s2 = input.substring(end)

                return s1 + s + s2
            } else
                return ""

        } else
            return null
    }

    fun add2(d1: String, d2: String): String {
        // stripTrailingZeros with toPlainString gives the shortest plain form, so "1.50" plus
        // "1.50" yields "3" rather than "3.00".
        return BigDecimal(d1)
            .add(BigDecimal(d2))
            .stripTrailingZeros()
            .toPlainString()
    }

    fun subtract2(d1: String, d2: String): String {
        return BigDecimal(d1)
            .subtract(BigDecimal(d2))
            .stripTrailingZeros()
            .toPlainString()
    }

    fun multiply2(d1: String, d2: String): String {
        return BigDecimal(d1)
            .multiply(BigDecimal(d2))
            .stripTrailingZeros()
            .toPlainString()
    }

    fun divide2(d1: String, d2: String): String {
        // Quotients are rounded half-up to 8 decimal places before trailing zeros are stripped, so
        // 2÷3 gives "0.66666667" and 6÷3 gives "2".
        return BigDecimal(d1)
            .divide(BigDecimal(d2), 8, RoundingMode.HALF_UP)
            .stripTrailingZeros()
            .toPlainString()
    }

    fun evaluate(input: String): String {
        var s = input

        while (s.contains("÷") || s.contains("×")) {
            // A null result means no operator pair matched, so the loop stops instead of spinning
            // on text such as "-5", which contains a minus but has only one operand.
            s = evaluateMulDiv(s) ?: break
        }

        while (s.contains("-") || s.contains("+")) {
            s = evaluateAddSub(s) ?: break
        }

        return s
    }

    fun groupDigits(number: String): String {
        if (number.isEmpty()) return number

        // Fractions keep at most 8 digits, and separator characters follow the default locale, so
        // "1234567.5" becomes "1,234,567.5" in an English locale.
        val df = DecimalFormat("#,###.########")
        return try {
            val bg = BigDecimal(number)
            df.format(bg)
        } catch (ne: Exception) {
            number
        }
    }

    fun formatDisplay(input: String): String {
        if (input.isEmpty()) {
            return ""
        } else if (input.contains(".")) {
            // Only the integer part is grouped and the fraction is kept as typed, so "1234.50"
            // shows as "1,234.50" and "0." stays "0.".
            val args = input.split(".")

            return groupDigits(args[0]) + "." + args[1]
        } else {
            return groupDigits(input)
        }
    }

    /**
     * Calculator.evaluate calls this first and returns an empty result on a match, because
     * BigDecimal division by zero in divide2 would throw.
     */
    fun isDivideByZero(input: String): Boolean {
        // Any division whose divisor is all zeros matches, such as "5÷0", "5÷0.00" or the "8÷0" of
        // "8÷0+1"; "5÷0.5" does not.
        val pattern = Pattern.compile("[-]?[\\d]+\\.?[\\d]*[÷][-]?[0]+\\.?[0]*(?![\\d.])")
        val matcher = pattern.matcher(input)

        return matcher.find()
    }
}
