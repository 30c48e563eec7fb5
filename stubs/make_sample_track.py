#!/usr/bin/env python3
"""Stand-in for the game's own track files, which cannot be shipped: writes sample-track.dat
beside this script, a small made-up circuit in the F1GP / World Circuit track file format.

The circuit is a rectangle run clockwise from (0, 0): straights of 100 and 40 length units
between four right-hand corners (curvature 1024, length 16, kerbs on both sides). It widens
once (command 0x85), bridges the right fence over the third corner (flag 0x10) and hides the
left wall on the back straight (flag 0x2000). The pit lane starts at the second section
(command 0x86) and swings out to the left and back. The computer-car line has a turn with a
correction of +1024 and an S-bend of wide-radius segments. Run: python3 stubs/make_sample_track.py
"""
import os
import struct


def section(length, curvature, flags=0, right=24, left=16):
    return struct.pack('<HhhHBB', length, curvature, 0, flags, right, left)


def command(code, first, *rest):
    return struct.pack('<BB%dh' % len(rest), first, code, *rest)


def corner(flags=0):
    return section(16, 1024, 0x400 | 0x800 | flags)


def line(length, correction, radius):
    return struct.pack('<BBhh', length, 0, correction, radius)


def wide_line(length, correction, radius):
    return struct.pack('<BBhhH', length, 0x40, correction, radius >> 16, radius & 0xFFFF)


END = b'\xff\xff'
# start angle, height, centre X, Z, Y, start width, pole side, pit side (left), colour,
# right verge, left verge, kerb type 3, then nine bytes of kerb colours and constants
header = struct.pack('<7h5B', 0, 0, 0, 0, 0, 4096, 768, 1, 5, 24, 16, 3) + bytes(9)
track = (section(10, 0) + command(0x86, 0) + section(90, 0) + corner()
         + command(0x85, 0, 10, 6144) + section(40, 0) + corner()
         + section(50, 0) + section(50, 0, 0x2000) + corner(0x10)
         + section(40, 0) + corner() + END)
cc_line = (struct.pack('<BBhhh', 100, 0x80, 0, 0, 0)
           + line(16, 0, 10430) + line(40, 0, 0) + line(16, 1024, 10430)
           + wide_line(20, 0, -98304) + wide_line(40, 0, 98304) + wide_line(20, 0, -98304)
           + line(20, 0, 0) + line(16, -1024, 10430) + line(40, 0, 0) + line(16, 0, 10430)
           + b'\x00\x00')
cc_setup = bytes(38)
pit_lane = (command(0x9F, 0) + section(16, -512, 0, 8, 8) + section(16, 512, 0, 8, 8)
            + section(20, 0, 0, 8, 8) + section(16, 512, 0, 8, 8) + section(16, -512, 0, 8, 8)
            + END)
track_data = header + track + cc_line + cc_setup + pit_lane

# horizon image, then the checksum position, object list offset and track data offset
# (each less 0x1010)
data = bytearray(0x1000) + bytes(8)
data += struct.pack('<HHHH', len(track_data), 0, 0, 0) + track_data
c1 = c2 = 0
for b in data:
    c1 = (c1 + b) & 0xFFFF
    c2 = ((((c2 << 3) | (c2 >> 13)) & 0xFFFF) + b) & 0xFFFF
data += struct.pack('<HH', c1, c2)

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'sample-track.dat'), 'wb') as f:
    f.write(data)
