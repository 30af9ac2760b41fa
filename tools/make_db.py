#!/usr/bin/env python3
"""Rebuilds src/main/assets/db.001 and db.002, the two halves of the article database that
DBHelper.copyDataBase appends into one SQLite file. The titles come from D.titr; the article
texts are not in the source, so each row's txt is its own title, as a placeholder.
Run from the repository root: python3 tools/make_db.py"""
import os, re, sqlite3, tempfile

src = open('src/main/java/ir/pririvik/adviye/D.java', encoding='utf-8').read()
block = src[src.index('String[] titr'):]
block = block[:block.index('};')]
titles = [re.sub(r'\\u([0-9a-fA-F]{4})', lambda m: chr(int(m.group(1), 16)), s)
          for s in re.findall(r'"((?:[^"\\]|\\.)*)"', block)]

path = os.path.join(tempfile.mkdtemp(), 'db')
db = sqlite3.connect(path)
# Columns in the order Fehrest.getlist reads them; the other tables only with the columns
# DBHelper names, and the row _id 1 that setpos and updatesetting update.
db.executescript('''
CREATE TABLE data (_id INTEGER PRIMARY KEY, cat INTEGER, titr TEXT, txt TEXT, like INTEGER, new INTEGER);
CREATE TABLE sale (_id INTEGER PRIMARY KEY, pos INTEGER);
CREATE TABLE setting (_id INTEGER PRIMARY KEY);
CREATE TABLE slim (_id INTEGER PRIMARY KEY);
CREATE TABLE liked (_id INTEGER PRIMARY KEY);
INSERT INTO sale (_id, pos) VALUES (1, 0);
INSERT INTO setting (_id) VALUES (1);
''')
for i, titr in enumerate(titles):
    # The categories that Fehrest.AddData gives: 0..57 -> 1, 58..86 -> 2, 87..108 -> 3.
    cat = 1 if i <= 57 else 2 if i <= 86 else 3
    db.execute('INSERT INTO data (cat, titr, txt, like, new) VALUES (?, ?, ?, 0, 2)', (cat, titr, titr))
db.commit()
db.close()

data = open(path, 'rb').read()
half = len(data) // 2
open('src/main/assets/db.001', 'wb').write(data[:half])
open('src/main/assets/db.002', 'wb').write(data[half:])
print(len(titles), 'rows,', len(data), 'bytes')
