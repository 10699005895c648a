// R8 names of Compose Material (androidx.compose.material), in the calling form of the app's composables: the
// composer `h_2`, change masks, and a default mask whose bit n set means "parameter n takes its default" (the
// value passed for it is then a placeholder). `d4_2` Text, `r1_2.b` Icon, `w_2.b` TextButton, `h_2.a`
// AlertDialog, `y3_2.b` OutlinedTextField, `o0_2.a` Divider, `d0_2.a_5` / `c0_2` the theme colours,
// `g4_2.a_5` / `f4_2` the theme typography.
package t

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.Colors
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Typography
import androidx.compose.material.contentColorFor
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import x.ComposableBlock
import x.ComposedValue
import x.action
import x.h_2

private fun Int.has(bit: Int) = this and (1 shl bit) != 0

private fun color(isDefault: Boolean, value: Long) = if (isDefault) Color.Unspecified else n0.color(value)

/** A TextUnit from its packed value: the unit type in bits 32-39, the Float in the low bits. */
private fun unit(isDefault: Boolean, packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when {
        isDefault -> TextUnit.Unspecified
        packed and 0xFF00000000L == 0x100000000L -> value.sp
        packed and 0xFF00000000L == 0x200000000L -> value.em
        else -> TextUnit.Unspecified
    }
}

/**
 * A value outside 1 to 3 throws IndexOutOfBoundsException here, where TextOverflow, a value class,
 * would hold any Int.
 */
private fun overflow(isDefault: Boolean, value: Int) =
    if (isDefault) TextOverflow.Clip else listOf(TextOverflow.Clip, TextOverflow.Ellipsis, TextOverflow.Visible)[value - 1]

object d4_2 {
    fun c(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?,
        fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?,
        textAlign: TextAlign?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?,
        composer: h_2, changed: Int, changed1: Int, default: Int,
    ) = composer.compose {
        Text(
            text, modifier ?: Modifier, color(default.has(2), color), unit(default.has(3), fontSize), fontStyle,
            fontWeight, fontFamily, unit(default.has(7), letterSpacing), textDecoration, textAlign,
            unit(default.has(10), lineHeight), overflow(default.has(11), overflow), default.has(12) || softWrap,
            if (default.has(13)) Int.MAX_VALUE else maxLines, onTextLayout = onTextLayout ?: {},
            style = style ?: LocalTextStyle.current,
        )
    }

    fun b(
        text: AnnotatedString, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?,
        fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?,
        textAlign: TextAlign?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        inlineContent: Map<String, InlineTextContent>?, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: h_2, changed: Int, changed1: Int, default: Int,
    ) = composer.compose {
        Text(
            text, modifier ?: Modifier, color(default.has(2), color), unit(default.has(3), fontSize), fontStyle,
            fontWeight, fontFamily, unit(default.has(7), letterSpacing), textDecoration, textAlign,
            unit(default.has(10), lineHeight), overflow(default.has(11), overflow), default.has(12) || softWrap,
            if (default.has(13)) Int.MAX_VALUE else maxLines, inlineContent = inlineContent ?: emptyMap(),
            onTextLayout = onTextLayout ?: {}, style = style ?: LocalTextStyle.current,
        )
    }
}

object r1_2 {
    fun b(
        icon: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long,
        composer: h_2, changed: Int, default: Int,
    ) = composer.compose {
        if (default.has(3)) Icon(icon, contentDescription, modifier ?: Modifier)
        else Icon(icon, contentDescription, modifier ?: Modifier, n0.color(tint))
    }
}

/** TextButton; its contentPadding is not passed and keeps its default. */
object w_2 {
    fun b(
        onClick: Any, modifier: Modifier?, enabled: Boolean, interactionSource: MutableInteractionSource?,
        elevation: ButtonElevation?, shape: Shape?, border: BorderStroke?, colors: ButtonColors?,
        content: ComposableBlock, composer: h_2, changed: Int, default: Int,
    ) = composer.compose {
        TextButton(
            action(onClick), modifier ?: Modifier, default.has(2) || enabled, interactionSource, elevation,
            shape ?: MaterialTheme.shapes.small, border, colors ?: ButtonDefaults.textButtonColors(),
            content = content.scoped<RowScope>(),
        )
    }
}

object h_2 {
    fun a(
        onDismissRequest: Any, confirmButton: ComposableBlock, modifier: Modifier?, dismissButton: ComposableBlock?,
        title: ComposableBlock?, text: ComposableBlock?, shape: Shape?, backgroundColor: Long, contentColor: Long,
        properties: DialogProperties?, composer: x.h_2, changed: Int, default: Int,
    ) = composer.compose {
        val background = if (default.has(7)) MaterialTheme.colors.surface else n0.color(backgroundColor)
        AlertDialog(
            action(onDismissRequest), confirmButton.content, modifier ?: Modifier, dismissButton?.content,
            title?.content, text?.content, shape ?: MaterialTheme.shapes.medium, background,
            if (default.has(8)) contentColorFor(background) else n0.color(contentColor),
            properties ?: DialogProperties(),
        )
    }
}

object y3_2 {
    fun b(
        value: String, onValueChange: Any, modifier: Modifier?, enabled: Boolean, readOnly: Boolean,
        textStyle: TextStyle?, label: ComposableBlock?, placeholder: ComposableBlock?,
        leadingIcon: ComposableBlock?, trailingIcon: ComposableBlock?, isError: Boolean,
        visualTransformation: VisualTransformation?, keyboardOptions: KeyboardOptions?,
        keyboardActions: KeyboardActions?, singleLine: Boolean, maxLines: Int,
        interactionSource: MutableInteractionSource?, shape: Shape?, colors: TextFieldColors?,
        composer: x.h_2, changed: Int, changed1: Int, default: Int,
    ) = composer.compose {
        val single = !default.has(14) && singleLine
        OutlinedTextField(
            value, x.function1(onValueChange), modifier ?: Modifier, default.has(3) || enabled,
            !default.has(4) && readOnly, textStyle ?: LocalTextStyle.current, label?.content,
            placeholder?.content, leadingIcon?.content, trailingIcon?.content, !default.has(10) && isError,
            visualTransformation ?: VisualTransformation.None, keyboardOptions ?: KeyboardOptions.Default,
            keyboardActions ?: KeyboardActions.Default, single,
            if (!default.has(15)) maxLines else if (single) 1 else Int.MAX_VALUE,
            interactionSource = interactionSource, shape = shape ?: TextFieldDefaults.OutlinedTextFieldShape,
            colors = colors ?: TextFieldDefaults.outlinedTextFieldColors(),
        )
    }
}

object o0_2 {
    fun a(
        modifier: Modifier?, color: Long, thickness: Float, startIndent: Float,
        composer: x.h_2, changed: Int, default: Int,
    ) = composer.compose {
        val line = if (default.has(2)) 1.dp else thickness.dp
        val indent = if (default.has(3)) 0.dp else startIndent.dp
        if (default.has(1)) Divider(modifier ?: Modifier, thickness = line, startIndent = indent)
        else Divider(modifier ?: Modifier, n0.color(color), line, indent)
    }
}

/** Colors: `g` the colour of the copy icons (primary), `e` that of the menu icons (onSurface). */
class c0_2(val colors: Colors) {
    /**
     * Only primary and onSurface are offered here, unlike Colors, which also carries the other
     * theme colours and isLight.
     */
    fun g(): Long = colors.primary.value.toLong()

    fun e(): Long = colors.onSurface.value.toLong()
}

object d0_2 {
    @JvmField
    val a_5 = ComposedValue { c0_2(MaterialTheme.colors) }
}

/** Typography: `j` body2, `k` button. */
class f4_2(val typography: Typography) {
    /**
     * Only body2 and button are offered here, unlike Typography, which holds every text style of
     * the theme.
     */
    @JvmField
    val j: TextStyle = typography.body2

    @JvmField
    val k: TextStyle = typography.button
}

object g4_2 {
    @JvmField
    val a_5 = ComposedValue { f4_2(MaterialTheme.typography) }
}
