package unnamed

internal open class StringToLongParser : StringNumberBase() {
    companion object {
        /**
         * Parses the string as a [Long] number and returns the result
         * or `null` if the string is not a valid representation of a number.
         */
        @JvmStatic
        fun String.parseDecimal(): Long? = parseWithRadix(10)


        /**
         * Parses the string as a [Long] number in the specified [radix] and returns the result
         * or `null` if the string is not a valid representation of a number.
         */
        @JvmStatic
        fun String.parseWithRadix(radix: Int): Long? {
            checkRadix(radix)

            val length = this.length
            if (length == 0) return null

            val start: Int
            val isNegative: Boolean
            val limit: Long
            val firstChar = this[0]
            // '+' and '-' both sort below '0'; any other char there is rejected below.
            if (firstChar < '0') { // Possible leading sign
                // A lone sign with no digits is not a number.
                if (length == 1) return null

                start = 1

                if (firstChar == '-') {
                    isNegative = true
                    limit = Long.MIN_VALUE
                } else if (firstChar == '+') {
                    isNegative = false
                    // Accumulation is negative, so a positive result may reach only
                    // -Long.MAX_VALUE.
                    limit = -Long.MAX_VALUE
                } else {
                    return null
                }
            } else {
                start = 0
                isNegative = false
                limit = -Long.MAX_VALUE
            }
            // Overflow bound for the largest radix, narrowed to the actual radix when first reached
            val limitForMaxRadix = -256204778801521550L
            var limitBeforeMul = limitForMaxRadix

            // The value is accumulated as a negative number to cover Long.MIN_VALUE
            var result: Long = 0
            for (i in start..length - 1) {
                val digit = digit(this[i], radix)

                if (digit < 0) return null
                if (result < limitBeforeMul) {
                    if (limitBeforeMul != limitForMaxRadix) return null

                    // Narrowed once to the real radix, e.g. radix 10 positive: -Long.MAX_VALUE /
                    // 10 = -922337203685477580.
                    limitBeforeMul = limit / radix

                    if (result < limitBeforeMul) return null
                }
                result *= radix

                // Rejects when subtracting the digit would pass the limit, e.g.
                // -922337203685477580 * 10 - 8 passes -Long.MAX_VALUE.
                if (result < limit + digit) return null

                result -= digit
            }
            return if (isNegative) {
                result
            } else {
                -result
            }
        }
    }
}
