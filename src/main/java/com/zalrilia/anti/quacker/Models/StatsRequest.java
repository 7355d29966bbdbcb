/*
 * Declares an empty class with no fields, which Gson serializes as {}.
 */
package com.zalrilia.anti.quacker.Models;

public class StatsRequest {
}
