package com.melvinia.common;

public final class R {
  private R() {
  }

  public static final class attr {
    /**
     *Resets the default background color of the avatar.
     */
    public static int hs_common_avatarBackground = 2130903600;

    /**
     * Elevation for the avatar view.
     */
    public static int hs_common_avatarElevation = 2130903601;

    /**
     * The border color of Avatar.
     */
    public static int hs_common_borderColor = 2130903602;

    /**
     * The maximum font size of initials fitting Avatar.
     */
    public static int hs_common_initialsMaxTextSize = 2130903603;

    /**
     * The minimum font size of initials fitting Avatar.
     */
    public static int hs_common_initialsMinTextSize = 2130903604;

    /**
     * The text color of initials in Avatar.
     */
    public static int hs_common_initialsTextColor = 2130903605;

    /**
     * The text size of initials in Avatar.
     */
    public static int hs_common_initialsTextSize = 2130903606;

    /**
     * The border thickness in Avatar.
     */
    public static int hs_common_strokeWidth = 2130903607;

    private attr() {
    }
  }

  public static final class id {
    public static int avatarImage = 2131296391;

    public static int avatarInitials = 2131296392;

    private id() {
    }
  }

  public static final class layout {
    public static int hs_common_view_avatar = 2131492969;

    private layout() {
    }
  }

  public static final class style {
    public static int hs_common_Shape_Avatar = 2131952884;

    private style() {
    }
  }

  public static final class styleable {
    /**
     * Attributes that can be used with a AvatarView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #hs_common_AvatarView_hs_common_avatarBackground com.melvinia.common:hs_common_avatarBackground}</code></td><td>Resets the default background color of the avatar.</td></tr>
     * <tr><td><code>{@link #hs_common_AvatarView_hs_common_avatarElevation com.melvinia.common:hs_common_avatarElevation}</code></td><td>Elevation for the avatar view.</td></tr>
     * <tr><td><code>{@link #hs_common_AvatarView_hs_common_borderColor com.melvinia.common:hs_common_borderColor}</code></td><td>The border color of Avatar.</td></tr>
     * <tr><td><code>{@link #hs_common_AvatarView_hs_common_initialsMaxTextSize com.melvinia.common:hs_common_initialsMaxTextSize}</code></td><td>The maximum font size of initials fitting Avatar.</td></tr>
     * <tr><td><code>{@link #hs_common_AvatarView_hs_common_initialsMinTextSize com.melvinia.common:hs_common_initialsMinTextSize}</code></td><td>The minimum font size of initials fitting Avatar.</td></tr>
     * <tr><td><code>{@link #hs_common_AvatarView_hs_common_initialsTextColor com.melvinia.common:hs_common_initialsTextColor}</code></td><td>The text color of initials in Avatar.</td></tr>
     * <tr><td><code>{@link #hs_common_AvatarView_hs_common_initialsTextSize com.melvinia.common:hs_common_initialsTextSize}</code></td><td>The text size of initials in Avatar.</td></tr>
     * <tr><td><code>{@link #hs_common_AvatarView_hs_common_strokeWidth com.melvinia.common:hs_common_strokeWidth}</code></td><td>The border thickness in Avatar.</td></tr>
     * </table>
     * @see #hs_common_AvatarView_hs_common_avatarBackground
     * @see #hs_common_AvatarView_hs_common_avatarElevation
     * @see #hs_common_AvatarView_hs_common_borderColor
     * @see #hs_common_AvatarView_hs_common_initialsMaxTextSize
     * @see #hs_common_AvatarView_hs_common_initialsMinTextSize
     * @see #hs_common_AvatarView_hs_common_initialsTextColor
     * @see #hs_common_AvatarView_hs_common_initialsTextSize
     * @see #hs_common_AvatarView_hs_common_strokeWidth
     */
    public static int[] hs_common_AvatarView = {
      0x7f030230, 0x7f030231, 0x7f030232, 0x7f030233,
      0x7f030234, 0x7f030235, 0x7f030236, 0x7f030237
    };
    /**
     * <p>This symbol is the offset where the {@link com.melvinia.common.R.attr#hs_common_avatarBackground}
     * attribute's value can be found in the {@link #hs_common_AvatarView} array.
     *
     * @attr name com.melvinia.common:hs_common_avatarBackground
     */
    public static int hs_common_AvatarView_hs_common_avatarBackground = 0;

    /**
     * <p>This symbol is the offset where the {@link com.melvinia.common.R.attr#hs_common_avatarElevation}
     * attribute's value can be found in the {@link #hs_common_AvatarView} array.
     *
     * <p>Must be a floating point value, such as "<code>1.2</code>".
     *
     * <p>This may also be a reference to a resource (in the form
     * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     * @attr name com.melvinia.common:hs_common_avatarElevation
     */
    public static int hs_common_AvatarView_hs_common_avatarElevation = 1;

    /**
     * <p>This symbol is the offset where the {@link com.melvinia.common.R.attr#hs_common_borderColor}
     * attribute's value can be found in the {@link #hs_common_AvatarView} array.
     *
     * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
     * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
     * "<code>#<i>aarrggbb</i></code>".
     *
     * <p>This may also be a reference to a resource (in the form
     * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     * @attr name com.melvinia.common:hs_common_borderColor
     */
    public static int hs_common_AvatarView_hs_common_borderColor = 2;

    /**
     * <p>This symbol is the offset where the {@link com.melvinia.common.R.attr#hs_common_initialsMaxTextSize}
     * attribute's value can be found in the {@link #hs_common_AvatarView} array.
     *
     * <p>Must be an integer value, such as "<code>100</code>".
     *
     * @attr name com.melvinia.common:hs_common_initialsMaxTextSize
     */
    public static int hs_common_AvatarView_hs_common_initialsMaxTextSize = 3;

    /**
     * <p>This symbol is the offset where the {@link com.melvinia.common.R.attr#hs_common_initialsMinTextSize}
     * attribute's value can be found in the {@link #hs_common_AvatarView} array.
     *
     * <p>Must be an integer value, such as "<code>100</code>".
     *
     * @attr name com.melvinia.common:hs_common_initialsMinTextSize
     */
    public static int hs_common_AvatarView_hs_common_initialsMinTextSize = 4;

    /**
     * <p>This symbol is the offset where the {@link com.melvinia.common.R.attr#hs_common_initialsTextColor}
     * attribute's value can be found in the {@link #hs_common_AvatarView} array.
     *
     * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
     * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
     * "<code>#<i>aarrggbb</i></code>".
     *
     * <p>This may also be a reference to a resource (in the form
     * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     * @attr name com.melvinia.common:hs_common_initialsTextColor
     */
    public static int hs_common_AvatarView_hs_common_initialsTextColor = 5;

    /**
     * <p>This symbol is the offset where the {@link com.melvinia.common.R.attr#hs_common_initialsTextSize}
     * attribute's value can be found in the {@link #hs_common_AvatarView} array.
     *
     * <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
     * Available units are px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), and pt (points).
     *
     * <p>This may also be a reference to a resource (in the form
     * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     * @attr name com.melvinia.common:hs_common_initialsTextSize
     */
    public static int hs_common_AvatarView_hs_common_initialsTextSize = 6;

    /**
     * <p>This symbol is the offset where the {@link com.melvinia.common.R.attr#hs_common_strokeWidth}
     * attribute's value can be found in the {@link #hs_common_AvatarView} array.
     *
     * <p>Must be a dimension value, which is a floating point number appended with a unit such as "<code>14.5sp</code>".
     * Available units are px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size), and pt (points).
     *
     * <p>This may also be a reference to a resource (in the form
     * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     * @attr name com.melvinia.common:hs_common_strokeWidth
     */
    public static int hs_common_AvatarView_hs_common_strokeWidth = 7;

    private styleable() {
    }
  }
}
