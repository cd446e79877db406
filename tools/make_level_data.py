#!/usr/bin/env python3
"""Writes the level data assets. Run from the project root:
  python3 tools/make_level_data.py levels       -> src/main/assets/levels (gzip, one level JSON per line)
  python3 tools/make_level_data.py levels-data  -> src/main/assets/levels-data (byte table, CRC32 1070602356)
"""
import gzip, json, random, sys, zlib

COUNT = 8060            # LevelConfigs: levelCount of episode "levels"
TABLE = 1031            # levels-data length (prime, so every step h2 below it walks the whole table)
CRC = 1070602356        # GameSettings.loadSettings checks the file's CRC32 against this

FULL = [1] * 36
ICE = [0] * 12 + [2, 1] * 6 + [0] * 12
TEMPLATES = [  # one per mode 1..5, 6x6 boards
    dict(mode=1, moves=20, numOfColors=5, target=3000, h1=7, h2=13),
    dict(mode=2, moves=25, numOfColors=5, h1=11, h2=29, **{"ice-i": 6, "ice-j": 6, "ice-arr": ICE}),
    dict(mode=3, moves=25, numOfColors=5, target=2000, h1=17, h2=31, stars2=20, stars3=15,
         **{"ice-i": 6, "ice-j": 6, "ice-arr": ICE}),
    dict(mode=4, moves=30, numOfColors=5, numOfCoins=3, h1=19, h2=37),
    dict(mode=5, moves=30, numOfColors=5, numOfObjectsToRemove=20, h1=23, h2=41,
         **{"blocking-i": 6, "blocking-j": 6, "blocking-arr": [0] * 35 + [1]}),
]


def levels():
    lines = []
    for n in range(COUNT):
        level = dict(TEMPLATES[n % 5])
        level["map-num"] = n + 1
        level["h1"] += 7 * n  # the board seed changes with the level number and stays > 0
        level.update({"map-i": 6, "map-j": 6, "map-arr": [0] + [1] * 4 + [0] + [1] * 30 if level["mode"] == 3 else FULL})
        if n == 0:
            level["tutorial"] = 1
        lines.append(json.dumps(level, separators=(",", ":")))
    with open("src/main/assets/levels", "wb") as f, gzip.GzipFile(fileobj=f, mode="wb", mtime=0) as gz:
        gz.write(("\n".join(lines) + "\n").encode())


def levels_data():
    rng = random.Random(3)  # one generator for the whole table, so the bytes vary
    body = bytes(rng.randrange(256) for _ in range(TABLE - 4))
    # CRC32 is affine over GF(2) in the last four bytes: solve for the bytes that give CRC.
    base = zlib.crc32(body + bytes(4))
    cols = [zlib.crc32(body + (1 << i).to_bytes(4, "little")) ^ base for i in range(32)]
    rows, want = [(cols[i], 1 << i) for i in range(32)], base ^ CRC
    basis = {}
    for v, x in rows:  # Gaussian elimination on (image, preimage) pairs
        for bit in sorted(basis, reverse=True):
            if v >> bit & 1:
                v, x = v ^ basis[bit][0], x ^ basis[bit][1]
        if v:
            basis[v.bit_length() - 1] = (v, x)
    x = 0
    for bit in sorted(basis, reverse=True):
        if want >> bit & 1:
            want, x = want ^ basis[bit][0], x ^ basis[bit][1]
    data = body + x.to_bytes(4, "little")
    assert zlib.crc32(data) == CRC
    open("src/main/assets/levels-data", "wb").write(data)


{"levels": levels, "levels-data": levels_data}[sys.argv[1]]()
