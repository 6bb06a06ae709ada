#!/bin/sh
# Makes the placeholder icons that stand for missing art: one solid shape each, 24dp (48 px at xhdpi),
# with a short word on the buttons that have no text. "cut" punches the word out of the shape, so it
# stays readable after a widget or the code tints the icon; "white"/"dark" print it in that colour.
# Run from the project root with ImageMagick: sh tools/placeholder-art.sh
set -e
CONVERT=/usr/bin/convert
FONT=/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf
OUT=src/main/res/drawable-xhdpi
mkdir -p "$OUT"

icon() { # name shape colour word text
    case $2 in
        rect) shape="roundrectangle 1,3 46,44 9,9"; box=44x20 ;;
        circle) shape="circle 24,24 24,1"; box=40x20 ;;
        up) shape="polygon 24,4 46,42 2,42" ;;
        down) shape="polygon 2,6 46,6 24,44" ;;
    esac
    if [ -z "$4" ]; then
        $CONVERT -size 48x48 xc:none -fill "$3" -draw "$shape" "$OUT/$1.png"
    else
        case $5 in cut) ink=black; op=DstOut ;; dark) ink="#212121"; op=over ;; *) ink=white; op=over ;; esac
        $CONVERT -size 48x48 xc:none -fill "$3" -draw "$shape" \
            \( -background none -fill "$ink" -font "$FONT" -size $box -gravity center label:"$4" \) \
            -gravity center -compose $op -composite "$OUT/$1.png"
    fi
    rm -f "src/main/res/drawable/$1.xml"
}

# Two states of one control: colour, and for some shape, differ.
icon ic_heart circle "#E53935" Fav cut
icon ic_heart_border rect "#616161" Fav cut
icon ic_visibility_24dp rect "#1565C0" Show white
icon ic_visibility_off_24dp rect "#616161" Hide white
icon ic_filter rect "#546E7A" Filter white
icon ic_filter_selected rect "#FB8C00" Filter dark
icon ic_arrow_up_black_32dp up "#424242"
icon ic_arrow_down_black_32dp down "#424242"
icon ic_pin circle "#FFB300" Pin dark
icon ic_pin_grey rect "#BDBDBD" Pin dark
# The quiz bar tints its icons.
icon ic_learning_plan_enabled rect "#43A047" Plan cut
icon ic_learning_plan_disabled circle "#9E9E9E" Off cut
icon ic_more_horiz rect "#263238" More cut
# Buttons with no text.
icon ic_add rect "#0D47A1" Add cut
# On the add menu's blue button and on white rows alike: the word shows on the one, the circle on the other.
icon ic_add_circle_blue_24dp circle "#1E88E5" Add white
icon ic_person_add_white_24dp rect "#FFFFFF" Team cut
icon ic_gesture_swipe_right rect "#1E88E5" Flip white
icon ic_volume_up rect "#1E88E5" Play cut
icon ic_image rect "#8E24AA" Image white
icon ic_close_black_24dp rect "#424242" Close white
icon ic_action_close rect "#424242" Close cut
icon vocapp_ic_back rect "#424242" Back cut
icon ic_search rect "#263238" Find cut
icon ic_edit rect "#00897B" Edit white
icon ic_delete rect "#E53935" Del white
icon ic_discount rect "#E53935" Sale cut
icon ic_settings rect "#546E7A" Set white
icon ic_share rect "#00897B" Share white
icon ic_sort rect "#5E35B1" Sort white
