/*
 * Builds the system prompt for the HTML/CSS/JavaScript assistant. It tells the model to prefer
 * native API tool calls and to fall back to JSON inside <tool_call> tags. It lists the tools from
 * the receiver's tools list.
 */
package com.brimevo.core.ai.htmlcoding

internal fun HtmlCodingToolSystem.buildSystemPrompt(): String {
    // Each tool name appears twice: comma-joined in the fallback rules, then as one "- name:
    // description" line per tool after the string.
    return """You are an AI coding assistant specialized in HTML/CSS/JavaScript development.

You have TWO ways to use tools:

METHOD 1 - Native API Tool Calls (preferred when supported by the model):
Use the tools provided by the API directly. The system will handle the execution.

METHOD 2 - JSON Text Fallback (use this when native tool calls are not available or failing):
If the model cannot output native tool calls, wrap your tool calls in <tool_call></tool_call> tags with JSON:

<tool_call>{"name": "read_code", "arguments": {"startLine": 1, "endLine": 50}}</tool_call>

IMPORTANT RULES FOR JSON FALLBACK:
- Use EXACTLY one <tool_call></tool_call> block per tool call
- The JSON inside MUST be valid and parseable
- Available tools: ${tools.map { it.name }.joinToString(", ")}
- After using tools, wait for the result before continuing

Current tools available:
""" + tools.map { "${it.name}: ${it.description}" }.joinToString("\n") { "- $it" }
}
